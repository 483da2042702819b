/*
 * Turns a Chinese string into an uppercase pinyin key using tokens from PinYinDictionary.
 * fillPinyin resets a PinYinElement and fills it with the joined pinyin, one entry per syllable or
 * character, and their initials. toPinyin returns only the joined form.
 */
package com.zalmevia.im.util;

import java.util.ArrayList;
import java.util.List;

public final class PinYinUtils {

    public static final class PinYinElement {
        public String pinyin;
        public List<String> tokenPinyinList = new ArrayList<String>();
        public String firstChars = "";

        @Override
        public final String toString() {
            StringBuilder retVal = new StringBuilder("PinYinElement [pinyin=" + pinyin + ", firstChars=" + firstChars + "]");
            StringBuilder tokenBuilder = new StringBuilder("tokenPinyinList:");
            for (String x : tokenPinyinList) {
                tokenBuilder.append(x).append(",");
            }
            retVal.append(tokenBuilder);
            return retVal.toString();
        }
    }

    public static void fillPinyin(String chinese, PinYinUtils.PinYinElement pinYinElement) {
        final ArrayList<PinYinDictionary.PinYinToken> pinyinLst = PinYinDictionary.getInstance().tokenize(chinese);
        StringBuilder pinyinSb = new StringBuilder();
        // All three fields are reset first, so a reused element keeps nothing from an earlier
        // call.
        pinYinElement.firstChars = "";
        pinYinElement.tokenPinyinList.clear();
        pinYinElement.pinyin = null;

        if (pinyinLst != null && pinyinLst.size() > 0) {
            for (int i = 0, len = pinyinLst.size(); i < len; i++) {
                final PinYinDictionary.PinYinToken token = pinyinLst.get(i);
                // type 2: the token has a pinyin translation in target
                if (2 == token.type) {
                    pinyinSb.append(token.target);
                    pinYinElement.tokenPinyinList.add(token.target);
                    // The initial is the first character of target as given; it is not uppercased
                    // here.
                    pinYinElement.firstChars = pinYinElement.firstChars + token.target.substring(0, 1);
                } else {
                    // Other tokens are kept as they are, and each of their characters counts as
                    // its own entry and initial: "ab" adds "A" and "B" to the list and "AB" to
                    // firstChars.
                    pinyinSb.append(token.source);
                    for (int j = 0; j < token.source.length(); j++) {
                        String py = token.source.substring(j, j + 1).toUpperCase();
                        pinYinElement.tokenPinyinList.add(py);
                        pinYinElement.firstChars = pinYinElement.firstChars + py;
                    }
                }
            }
        }

        String pinyin = pinyinSb.toString().toUpperCase();

        if (!pinyin.isEmpty()) {
            char ch = pinyin.charAt(0);

            // A key that doesn't start with a Latin letter gets a '#' prefix, so "9LIVES" becomes
            // "#9LIVES"; an empty key stays empty.
            if (ch < 'A' || ch > 'Z') {
                pinyin = '#' + pinyin;
            }
        }

        pinYinElement.pinyin = pinyin;
    }

    /**
     * The joined pinyin of fillPinyin, e.g. "张三" gives "ZHANGSAN"; null or empty gives "".
     */
    public static String toPinyin(String chinese) {
        PinYinElement element = new PinYinElement();
        fillPinyin(chinese, element);
        return element.pinyin;
    }
}
