package com.zalmevia.im.view;

/**
 * Second half of switching to TEXT: hides the emoji panel and brings up the keyboard, unless the
 * mode changed again in the meantime.
 */
final class HideExpressionRunnable implements Runnable {

    final InputPanel panel;

    HideExpressionRunnable(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        if (panel.inputMode == InputPanel.InputMode.TEXT) {
            panel.expressionPanel.setVisibility(android.view.View.GONE);
            panel.showKeyboard();
        }
    }
}
