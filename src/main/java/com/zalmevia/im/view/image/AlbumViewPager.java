package com.zalmevia.im.view.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that leaves the touches to its page while the page's image is dragged or zoomed
 * (setDragged(true)), so moving a zoomed image does not turn the page.
 */
public class AlbumViewPager extends ViewPager {

    boolean dragged;

    public AlbumViewPager(Context context) {
        super(context);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragged(boolean dragged) {
        this.dragged = dragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragged) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // ViewPager loses track of pointer ids when a pinch on the page ends.
            return false;
        }
    }
}
