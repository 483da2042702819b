/*
 * Input filter accepting an insertion only if the entire inserted text is digits; otherwise it
 * returns an empty string so nothing is inserted, while empty source text, as in a deletion, still
 * passes.
 */
package com.zalmevia.im.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class DigitsOnlyInputFilter
          implements InputFilter {

    final EditText editText;

    DigitsOnlyInputFilter(EditText edittext) {
        this.editText = edittext;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int start, int end, Spanned dest, int dstart, int dend) {
        if (charsequence.toString().matches("^\\d*$")) {
            return null;
        }
        return "";
    }
}
