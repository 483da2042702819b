/*
 * Click handler for one message that calls the adapter's showResendDialog with it, the same action
 * as the avatar and bubble listeners.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

import com.zalmevia.im.io.xim.message.Message2;

final class MessageContentClickListener2 implements View.OnClickListener {
    final ChatMessageAdapter activity;
    final Message2 message;

    MessageContentClickListener2(final ChatMessageAdapter activity, Message2 message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showResendDialog(this.message);
    }
}
