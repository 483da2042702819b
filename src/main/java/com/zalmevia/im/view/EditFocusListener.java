package com.zalmevia.im.view;

import android.view.View;

/**
 * The field gaining focus while the emoji panel is open goes back to keyboard input.
 */
final class EditFocusListener implements View.OnFocusChangeListener {

    final InputPanel panel;

    EditFocusListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && panel.inputMode == InputPanel.InputMode.EXPRESSION) {
            panel.setInputMode(InputPanel.InputMode.TEXT, false);
        }
    }
}
