/*
 * Loads one batch of chat history off the main thread and puts it at the top of the chat list.
 * doInBackground asks ProviderRouter for recent messages of the activity's chat type and target,
 * keyed by the id passed as page.
 */
package com.zalmevia.im.activity.chat;

import com.zalmevia.im.async.AsyncTask2;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.message.Message2;

import java.util.List;

final class HistoryLoadTask extends AsyncTask2 {

    final ChatRefreshListener parent;
    final int page;

    HistoryLoadTask(ChatRefreshListener parent, int page) {
        this.parent = parent;
        this.page = page;
    }

    @Override
    protected final Object doInBackground() {
        List<Message2> list = ProviderRouter.getInstance(parent.activity).listRecent(parent.activity.chatType,
                parent.activity.targetId, page);
        return list;
    }

    @Override
    protected final void onPostExecute(Object out) {
        @SuppressWarnings("unchecked")
        List<Message2> list = (List<Message2>) out;
        if (list != null) {
            // Each message goes to prependMessage in list order, and the selection then moves to
            // index list.size().
            for (int i = 0; i < list.size(); i++) {
                parent.activity.adapter.prependMessage((Message2) list.get(i));
            }
            parent.activity.adapter.notifyDataSetChanged();
            parent.activity.mListView.setSelection(list.size());
        }
        // Runs even when the result is null, so a failed load never leaves the refresh indicator
        // spinning.
        parent.activity.mListView.stopRefresh();
    }

}
