/*
 * Bridges XListView callbacks to the activity: pull-to-refresh does nothing and is switched off in
 * onCreate, while load-more calls CmMessageActivity.loadMore.
 */
package com.zalmevia.im.activity.cm.msg;

import com.zalmevia.im.view.XListView;

final class XListRefreshListener implements XListView.OnRefreshListener {

    final CmMessageActivity activity;

    public XListRefreshListener(CmMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {

    }

    @Override
    public final void onLoadMore() {
        activity.loadMore();
    }
}
