/*
 * Shows the soft keyboard for the code field; ValidateCallback posts it through a Handler 500 ms
 * after clearing a rejected code.
 */
package com.zalmevia.im.activity.reg;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
    final CodeInputFragment owner;

    ShowKeyboardRunnable(CodeInputFragment outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        InputMethodManager inputManager = (InputMethodManager) owner.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(owner.codeInput, 0);
    }
}
