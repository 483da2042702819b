/*
 * Opens the class group chat for the card's class id, then finishes the card so that going back
 * skips it.
 */
package com.zalmevia.im.activity.card.cls;

import android.view.View;

import com.zalmevia.im.activity.chat.ChatActivity;
import com.zalmevia.im.io.xim.message.SessionType;

final class OpenChatClickListener implements View.OnClickListener {
    final ClsCardActivity activity;

    OpenChatClickListener(ClsCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChatActivity.start(this.activity.activity, this.activity.clsId, SessionType.CLS);
        this.activity.finish();
    }
}
