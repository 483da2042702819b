package com.zalmevia.im.view;

import android.view.View;

/**
 * Second half of switching to EXPRESSION: shows the emoji panel once the keyboard is going away,
 * unless the mode changed again in the meantime.
 */
final class ShowExpressionRunnable implements Runnable {

    final InputPanel panel;

    ShowExpressionRunnable(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (panel.inputMode == InputPanel.InputMode.EXPRESSION) {
            for (int i = 0; i < panel.expressionContainer.getChildCount(); i++) {
                panel.expressionContainer.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }
}
