/*
 * Input filter that caps the field's text at editText.maxByteLength, counting each char below 128
 * as one byte and any other char as two. It sums the bytes of the destination text that survives
 * the edit and of the incoming text, and when the incoming text would overflow it keeps only the
 * longest prefix that fits.
 */
package com.zalmevia.im.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

final class ByteLengthInputFilter
          implements InputFilter {

    final EditText editText;

    ByteLengthInputFilter(EditText edittext) {
        this.editText = edittext;
    }

    @Override
    public final CharSequence filter(CharSequence charsequence, int start, int end, Spanned dest, int dstart, int dend) {
        int chlen = 0; // 输入char的byte长度
        int dbylen = 0; // dest中未被替换部分的byte长度

        // 遍历字符，统计byte长度
        for (int i = 0; i < dest.length(); i++) {
            // Chars in dstart..dend are about to be replaced, so they must not count against the
            // limit; for example, replacing a selected word frees its bytes.
            if (i >= dstart && i < dend) {
                continue; // 被替换的部分不计入
            }
            if (dest.charAt(i) < 128) {
                dbylen += 1; // 1位byte
            } else {
                dbylen += 2; // 2位byte
            }
        }
        for (int i = 0; i < charsequence.length(); i++) {
            if (charsequence.charAt(i) < 128) {
                chlen += 1;
            } else {
                chlen += 2;
            }
        }
        // 剩余可容纳的byte长度
        int porbylen = editText.maxByteLength - dbylen;
        // At or over the limit already, so the whole insertion is dropped.
        if (porbylen <= 0) {
            return "";
        } else if (porbylen < chlen) {
            // 只截取部分
            int i;
            // For example, with 2 bytes left and input "a中b": 'a' leaves 1, '中' needs 2 so the
            // loop breaks at i = 1, and only "a" is inserted.
            for (i = start; i < end; i++) {
                if (charsequence.charAt(i) < 128) {
                    if (porbylen - 1 < 0) {
                        break;
                    }
                    porbylen -= 1;
                } else {
                    if (porbylen - 2 < 0) {
                        break;
                    }
                    porbylen -= 2;
                }
            }
            return charsequence.subSequence(start, i);
        }
        // 可以全部容纳
        return null;
    }
}
