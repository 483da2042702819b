/*
 * Serves pre-inflated guide pages to a ViewPager, using each page's View itself as its key, and
 * wires the enter button when the last page is added.
 */
package com.zalmevia.im.activity.launch.guide;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zalmevia.im.R;

import java.util.List;

public final class GuidePagerAdapter extends PagerAdapter {

    private List<View> views;
    Activity activity;

    public GuidePagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(this.views.get(position));
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public final int getCount() {
        // A null list counts as no pages.
        return this.views != null ? this.views.size() : 0;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(this.views.get(position), 0);
        // The enter button is looked up in the whole container, which by now holds the last page,
        // and gets a fresh listener each time that page is instantiated.
        if (position == this.views.size() - 1) {
            Button enterApp = (Button) container.findViewById(R.id.enter_app);
            enterApp.setOnClickListener(new GuideEnterClickListener(this));
        }
        return this.views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Keys are the page views themselves, so identity is the match.
        return view == object;
    }

    @Override
    public final void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * No state is saved; the pages come from the list the fragment hands in.
     */
    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }
}
