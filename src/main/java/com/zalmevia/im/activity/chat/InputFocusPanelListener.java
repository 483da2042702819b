/*
 * Focus handler for the input box: gaining focus calls ChatActivity.showTextInput with false and
 * true, and losing focus does nothing.
 */
package com.zalmevia.im.activity.chat;

import android.view.View;

final class InputFocusPanelListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    InputFocusPanelListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            ChatActivity.showTextInput(this.activity, false, true);
    }
}
