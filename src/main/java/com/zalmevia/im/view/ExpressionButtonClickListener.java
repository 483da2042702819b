package com.zalmevia.im.view;

import android.view.View;

/**
 * Toggles between the emoji panel and keyboard input; the typed text is kept.
 */
final class ExpressionButtonClickListener implements View.OnClickListener {

    final InputPanel panel;

    ExpressionButtonClickListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.inputMode == InputPanel.InputMode.EXPRESSION) {
            panel.setInputMode(InputPanel.InputMode.TEXT, false);
        } else {
            panel.setInputMode(InputPanel.InputMode.EXPRESSION, false);
        }
    }
}
