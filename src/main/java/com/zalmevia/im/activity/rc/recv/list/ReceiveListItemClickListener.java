/*
 * Opens the detail screen for the tapped report and passes its stored id. The position indexes
 * receives directly, in the same order the adapter uses.
 */
package com.zalmevia.im.activity.rc.recv.list;

import android.view.View;
import android.widget.AdapterView;

import com.zalmevia.im.activity.rc.recv.detail.RcReceiveDetailActivity;
import com.zalmevia.im.io.rc.model.RcMessage;

final class ReceiveListItemClickListener implements AdapterView.OnItemClickListener {
    final RcReceiveListActivity owner;

    ReceiveListItemClickListener(RcReceiveListActivity rcreceivelistactivity) {
        owner = rcreceivelistactivity;
    }

    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        RcMessage rcmessage = (RcMessage) owner.receives.get(i);
        RcReceiveDetailActivity.start(owner.context, rcmessage.id);
    }
}
