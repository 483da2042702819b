/*
 * Positive button of the confirmation dialog. It passes the activity, the adapter's message
 * content, and the chosen row's type and id to MessageSender, with a SendCallback that reports the
 * result.
 */
package com.zalmevia.im.activity.recommend.search;

import android.content.DialogInterface;

import com.zalmevia.im.activity.recommend.MessageSender;
import com.zalmevia.im.activity.recommend.RecommendItem;

final class SendClickListener implements DialogInterface.OnClickListener {

    final RecommendAdapter adapter;
    final RecommendItem item;

    SendClickListener(final RecommendAdapter adapter, final RecommendItem item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the send starts, so it closes whatever the outcome.
        dialog.dismiss();
        MessageSender.sendMessage(this.adapter.activity, this.adapter.session, this.item.type, this.item.id,
                new SendCallback(this));
    }
}
