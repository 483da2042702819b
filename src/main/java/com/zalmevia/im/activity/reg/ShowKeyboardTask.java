/*
 * Makes the same keyboard request as ShowKeyboardRunnable, but as a TimerTask so that
 * CodeInputFragment can run it once from a java.util.Timer 500 ms after the view is created.
 */
package com.zalmevia.im.activity.reg;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final CodeInputFragment owner;

    ShowKeyboardTask(CodeInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        InputMethodManager inputManager = (InputMethodManager) owner.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(owner.codeInput, 0);
    }
}
