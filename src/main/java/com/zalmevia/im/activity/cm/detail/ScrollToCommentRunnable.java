/*
 * Scrolls the list over 100 ms by the difference between the target y and the input panel's top in
 * the window, e.g. 853 minus a panel top of 600 scrolls the list by 253 px.
 */
package com.zalmevia.im.activity.cm.detail;

final class ScrollToCommentRunnable implements Runnable {

    final CmDetailActivity activity;
    final int position;

    ScrollToCommentRunnable(CmDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        int[] location = new int[2];
        activity.inputPanel.getLocationInWindow(location);
        activity.listView.smoothScrollBy(position - location[1], 100);
    }

}
