package com.zalmevia.im.view;

import android.view.View;

/**
 * Hands the field's text to the listener set with setListener, if any.
 */
final class SendClickListener implements View.OnClickListener {

    final InputPanel panel;

    SendClickListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.textSendListener != null) {
            panel.textSendListener.onTextSend(panel.inputEditText.getText().toString());
        }
    }
}
