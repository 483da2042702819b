/*
 * Opens the soft keyboard on the code field. VerifyCodeCallback posts it with a 500 ms delay after
 * clearing a rejected code.
 */
package com.zalmevia.im.activity.passwd;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable{
    final ValidateCodeFragment fragment;
    ShowKeyboardRunnable(ValidateCodeFragment fragment){
        this.fragment = fragment;
    }

    public final void run() {
        ((InputMethodManager) fragment.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(fragment.codeInput, 0);
    }
}
