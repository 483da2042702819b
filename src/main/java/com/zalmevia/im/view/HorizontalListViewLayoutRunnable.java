/*
 * Wraps a layout request on a HorizontalListView in a Runnable so it can be posted and run later
 * rather than called directly.
 */
package com.zalmevia.im.view;

final class HorizontalListViewLayoutRunnable
        implements Runnable {

    final HorizontalListView listView;

    HorizontalListViewLayoutRunnable(HorizontalListView view) {
        this.listView = view;
    }

    @Override
    public final void run() {
        this.listView.requestLayout();
    }
}
