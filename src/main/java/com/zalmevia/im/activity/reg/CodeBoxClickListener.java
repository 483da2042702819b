/*
 * Sends a tap on any digit box to the one code field that actually takes input, focusing it and
 * showing the soft keyboard.
 */
package com.zalmevia.im.activity.reg;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CodeBoxClickListener implements View.OnClickListener {
    final CodeInputFragment owner;

    CodeBoxClickListener(CodeInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        InputMethodManager inputManager = (InputMethodManager) owner.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        owner.codeInput.requestFocus();
        // Moves the cursor after the last typed digit, so new input is added at the end and not in
        // the middle of the code.
        owner.codeInput.setSelection(owner.codeInput.getText().length());
        inputManager.showSoftInput(owner.codeInput, 0);
    }
}
