/*
 * On the first global layout, copies headerContent's laid-out height into the list's
 * pullRefreshHeight, then unregisters itself so that later layouts don't overwrite it.
 */
package com.zalmevia.im.view;

import android.view.ViewTreeObserver;

final class XListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    XListViewLayoutListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onGlobalLayout() {
        this.listView.pullRefreshHeight = this.listView.headerContent.getHeight();
        this.listView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
    }
}
