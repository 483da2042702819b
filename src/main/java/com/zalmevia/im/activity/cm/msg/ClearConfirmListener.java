package com.zalmevia.im.activity.cm.msg;

import android.content.DialogInterface;

import com.zalmevia.im.io.cm.TopicManager;

final class ClearConfirmListener implements DialogInterface.OnClickListener {

    private final ActionBarListener parent;

    public ClearConfirmListener(ActionBarListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The stored notifications go first, then the shared list is emptied and redrawn.
        TopicManager.deleteTopic(parent.activity.clsId);
        parent.activity.messages.clear();
        parent.activity.adapter.setItems(parent.activity.messages);
    }
}
