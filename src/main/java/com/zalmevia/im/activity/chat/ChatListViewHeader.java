/*
 * A LinearLayout wrapper whose inflated content row is resized to show or hide a pull-down header,
 * plus a progress bar toggled by a three-value state. ChatListView sets the height through
 * setVisiableHeight during drags and animations and reads it back with getVisiableHeight. It also
 * moves the state between STATE_NORMAL, STATE_RELEASE_TO_REFRESH and STATE_REFRESHING.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalmevia.im.R;

public class ChatListViewHeader
        extends LinearLayout {

    private LinearLayout contentView;
    private int state = 0;

    private ProgressBar progressBar;


    public ChatListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public ChatListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Init the content Layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        // The content is added with height 0, so the header stays hidden until a height is set.
        // Bottom gravity keeps it anchored against the list's first row as it grows.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.chat_listview_head, null);
        addView(contentView, params);
        setGravity(Gravity.BOTTOM);

        progressBar = (ProgressBar) findViewById(R.id.chat_listview_refresh_header_progressbar);
    }

    /**
     * Gets the visiable height of the header view.
     */
    public int getVisiableHeight() {
        // Reports the last laid-out height, so a value just passed to setVisiableHeight shows here
        // only after the next layout pass.
        return contentView.getHeight();
    }

    /**
     * Sets the current state of the header view.
     */
    public void setState(int state) {
        // Repeated states are ignored; only STATE_REFRESHING shows the progress bar, and the other
        // two hide it.
        if (state == this.state) {
            return;
        }
        if (state == ChatListViewHeader.STATE_REFRESHING) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
        this.state = state;
    }

    /**
     * Sets the visiable height of the header.
     */
    public void setVisiableHeight(int height) {
        // Negative heights, such as -12 from an upward drag, are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = height;
        contentView.setLayoutParams(lp);
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
}
