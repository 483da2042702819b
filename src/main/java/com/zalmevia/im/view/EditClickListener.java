package com.zalmevia.im.view;

import android.view.View;

/**
 * A tap on the field while the emoji panel is open goes back to keyboard input.
 */
final class EditClickListener implements View.OnClickListener {

    final InputPanel panel;

    EditClickListener(InputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (panel.inputMode != InputPanel.InputMode.TEXT) {
            panel.setInputMode(InputPanel.InputMode.TEXT, false);
        }
    }
}
