/*
 * Click handler whose only action is to have IntentHelper open the card list from the chat
 * activity.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.util.IntentHelper;

final class CameraClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CameraClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        IntentHelper.openCardList(this.activity);
    }
}
