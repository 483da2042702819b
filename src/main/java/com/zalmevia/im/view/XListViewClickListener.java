/*
 * Calls startLoadMore on the owning XListView on every click of the view this listener is attached
 * to.
 */
package com.zalmevia.im.view;

import android.view.View;

final class XListViewClickListener implements View.OnClickListener {
    final XListView listView;

    XListViewClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        this.listView.startLoadMore();
    }
}
