/*
 * Makes the four display boxes on the code step behave as one input. A tap on any box moves focus
 * to the single code field that really holds the digits, then opens the keyboard for it.
 */
package com.zalmevia.im.activity.passwd;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CodeBoxClickListener implements View.OnClickListener {
    final ValidateCodeFragment fragment;

    CodeBoxClickListener(ValidateCodeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.codeInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        fragment.codeInput.requestFocus();
        // The cursor goes to the end so that newly typed digits are appended after those already
        // entered.
        fragment.codeInput.setSelection(fragment.codeInput.getText().length());
        imm.showSoftInput(fragment.codeInput, 0);
    }

}
