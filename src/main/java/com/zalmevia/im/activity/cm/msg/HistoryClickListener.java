/*
 * Handles taps on the "查看过去的消息" footer. It hides and removes the footer, turns on pull-to-load and
 * loads the next older batch at once.
 */
package com.zalmevia.im.activity.cm.msg;

import android.view.View;
import android.widget.LinearLayout;

final class HistoryClickListener implements View.OnClickListener {
    final CmMessageActivity activity;
    final LinearLayout historyBtn;

    public HistoryClickListener(CmMessageActivity activity,
                                LinearLayout historyBtn) {
        this.activity = activity;
        this.historyBtn = historyBtn;
    }

    @Override
    public final void onClick(View view) {
        historyBtn.setVisibility(View.GONE);
        activity.listView.removeFooterView(historyBtn);

        activity.enableLoadMore();
        activity.loadMore();
    }
}
