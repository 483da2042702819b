/*
 * Click handler for a card attachment. On click it reads the attachment's card type and name and
 * passes them to the chat adapter's openCard.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.content.CardContent;

final class AttachmentClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final CardContent attachment;

    AttachmentClickListener(ChatMessageAdapter adapter, CardContent attachment) {
        this.adapter = adapter;
        this.attachment = attachment;
    }

    @Override
    public final void onClick(View v) {
        adapter.openCard(attachment.getCardType(), attachment.getName());
    }
}
