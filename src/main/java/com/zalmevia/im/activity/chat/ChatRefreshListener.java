/*
 * Handles pull-to-refresh on the chat list by loading older history above the top row. With an
 * empty adapter or a null first item there is nothing to load from, so the spinner stops at once.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.view.XListView;

final class ChatRefreshListener implements XListView.OnRefreshListener {

    final ChatActivity activity;

    ChatRefreshListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.adapter.getCount() == 0) {
            activity.mListView.stopRefresh();
        } else {
            Message2 message2 = (Message2) activity.adapter.getItem(0);
            if (message2 != null) {
                // The topmost row's local id is passed to the task as its page argument.
                int oid = message2.getLocalId();
                new HistoryLoadTask(this, oid).execute(new Void[0]);
            } else {
                activity.mListView.stopRefresh();
            }
        }
    }

    @Override
    public final void onLoadMore() {
        // donot loadmore
    }

}
