/*
 * On click, opens the image browser through the chat adapter, passing the message's local id, the
 * adapter's chat id and the message's session type.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.Message2;

final class MessageContentClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final Message2 message;

    MessageContentClickListener(ChatMessageAdapter adapter, Message2 message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        adapter.openImageBrowser(message.getLocalId(), adapter.chatId, message.getSessionType());
    }
}
