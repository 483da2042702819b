/*
 * Click handler for one message that opens the adapter's image browser with that message's local
 * id, the adapter's chatId and the message's session type.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.Message2;

final class MessageResendClickListener implements View.OnClickListener {
    final ChatMessageAdapter activity;
    final Message2 message;

    MessageResendClickListener(final ChatMessageAdapter activity, Message2 message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openImageBrowser(this.message.getLocalId(), this.activity.chatId, this.message.getSessionType());
    }
}
