/*
 * Pager listener that ignores scrolling and passes the newly selected page index to
 * ChatActivity.updateEmoTab.
 */
package com.zalmevia.im.activity.chat;

import android.support.v4.view.ViewPager;

final class MessagePagerChangeListener implements ViewPager.OnPageChangeListener {
    final ChatActivity activity;

    MessagePagerChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.activity.updateEmoTab(position);
    }
}
