/*
 * Sends the input box text as plain text content through ChatActivity.accept; empty text shows a
 * fixed toast instead.
 */
package com.zalmevia.im.activity.chat;

import android.text.TextUtils;
import android.view.View;

import com.zalmevia.im.io.xim.message.content.PlainTextContent;

final class SendButtonListener implements View.OnClickListener {
    final ChatActivity activity;

    SendButtonListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        String text = this.activity.inputEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            this.activity.showToast("请输入发送的信息");
        } else {
            // The input is cleared before accept, using the text already copied out, so the box is
            // empty whatever accept then does.
            this.activity.inputEdit.setText("");
            this.activity.accept(new PlainTextContent(text));
        }
    }
}
