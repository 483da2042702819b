/*
 * Makes the same keyboard request as ShowKeyboardRunnable, but as a TimerTask. setupInputs posts
 * it to a Handler as a plain Runnable 500 ms after the code step is built.
 */
package com.zalmevia.im.activity.passwd;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    final ValidateCodeFragment fragment;

    ShowKeyboardTask(ValidateCodeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void run() {
        ((InputMethodManager) fragment.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.codeInput, 0);
    }
}
