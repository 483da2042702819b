/*
 * Confirm handler for sending a card. On click it dismisses the dialog, builds a CardContent from
 * the intent's userId, realName and imgUrl extras plus the card type fixed at construction, and
 * hands it to ChatActivity.accept.
 */
package com.zalmevia.im.activity.chat;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalmevia.im.io.xim.message.content.CardContent;

final class CardSendDialogListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;
    final CardContent.CardType cardType;
    final Intent intent;

    CardSendDialogListener(ChatActivity activity, Intent intent, CardContent.CardType cardType) {
        this.activity = activity;
        this.intent = intent;
        this.cardType = cardType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // getStringExtra returns null for a missing extra, so the card can carry null fields.
        CardContent content = new CardContent(this.intent.getStringExtra("userId"), this.intent.getStringExtra("realName"), this.intent.getStringExtra("imgUrl"), this.cardType);
        this.activity.accept(content);
    }
}
