/*
 * Input filter accepting an insertion only when the whole inserted text has no whitespace; one
 * space, tab or newline makes it return an empty string so nothing is inserted, while empty text
 * still passes.
 */
package com.zalmevia.im.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class NoWhitespaceInputFilter
        implements InputFilter {

    final EditText editText;

    NoWhitespaceInputFilter(EditText edittext) {
        this.editText = edittext;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int start, int end, Spanned dest, int dstart, int dend) {
        boolean flag = charsequence.toString().matches("^\\S*$");
        if (flag) {
            return null;
        }
        return "";
    }
}
