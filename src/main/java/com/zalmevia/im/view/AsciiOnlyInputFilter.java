/*
 * Input filter that rejects a whole insertion when any inserted character is above code 128,
 * leaving the existing text unchanged.
 */
package com.zalmevia.im.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class AsciiOnlyInputFilter
          implements InputFilter {

    final EditText editText;

    AsciiOnlyInputFilter(EditText edittext) {
        this.editText = edittext;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // '\200' is the octal escape for 128, so 128 itself still passes; the empty string
            // drops the entire inserted span, not just the offending character.
            if (charsequence.charAt(i) < '\0' || charsequence.charAt(i) > '\200') {
                return "";
            }
        }

        // Null tells the framework to insert the source text unchanged.
        return null;
    }
}
