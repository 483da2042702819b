/*
 * Click handler that asks the chat adapter to show its resend dialog for the message this listener
 * was built with.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.Message2;

final class MessageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final Message2 message;

    MessageClickListener(ChatMessageAdapter adapter, Message2 message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        adapter.showResendDialog(message);
    }
}
