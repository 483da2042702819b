/*
 * Input filter that rejects a whole insertion when any inserted char is a high surrogate, that is,
 * whenever the text contains a character outside the Basic Multilingual Plane such as many emoji.
 */
package com.zalmevia.im.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class NoSurrogateInputFilter
          implements InputFilter {

    final EditText editText;

    NoSurrogateInputFilter(EditText edittext) {
        this.editText = edittext;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // One high surrogate is enough; the empty string drops the entire inserted span.
            if (Character.isHighSurrogate(charsequence.charAt(i))) {
                return "";
            }
        }

        return null;
    }
}
