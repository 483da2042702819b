/*
 * Click handler holding one message; a click passes it to the adapter's showResendDialog, exactly
 * as the avatar listener does.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.Message2;

final class MessageBubbleClickListener implements View.OnClickListener {
    final ChatMessageAdapter activity;
    final Message2 msg;

    MessageBubbleClickListener(final ChatMessageAdapter activity, Message2 msg) {
        this.activity = activity;
        this.msg = msg;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showResendDialog(this.msg);
    }
}
