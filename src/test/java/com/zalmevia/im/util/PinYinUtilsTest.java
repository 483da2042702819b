/*
 * Checks how PinYinUtils converts names. Chinese characters map to one upper-case syllable each,
 * and a Latin run stays whole in the joined pinyin but splits into letters as tokens. A leading
 * non-letter puts the result under "#", and filling an element again replaces its earlier values.
 */
package com.zalmevia.im.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * The pinyin the contact lists sort and index by, and the search matches against.
 */
public class PinYinUtilsTest {

    /**
     * Fills a fresh element, so each test sees only the text it passes.
     */
    private static PinYinUtils.PinYinElement fill(String text) {
        PinYinUtils.PinYinElement element = new PinYinUtils.PinYinElement();
        PinYinUtils.fillPinyin(text, element);
        return element;
    }

    @Test
    public void chineseNamesGiveOneUpperCaseSyllablePerCharacter() {
        PinYinUtils.PinYinElement element = fill("张三丰");
        assertEquals("ZHANGSANFENG", element.pinyin);
        assertEquals(Arrays.asList("ZHANG", "SAN", "FENG"), element.tokenPinyinList);
        assertEquals("ZSF", element.firstChars);
        // ü is written as V
        assertEquals("LV", PinYinUtils.toPinyin("绿"));
    }

    @Test
    public void latinRunsStayWholeAndSpacesOnlySeparate() {
        PinYinUtils.PinYinElement element = fill("Tom 李");
        // The space separates the tokens but is dropped from the joined pinyin.
        assertEquals("TOMLI", element.pinyin);
        // a Latin token is split into single letters for the per-letter matching
        assertEquals(Arrays.asList("T", "O", "M", "LI"), element.tokenPinyinList);
        // firstChars takes the first letter of each token: T, O and M from the split Latin run and
        // L from LI.
        assertEquals("TOML", element.firstChars);
    }

    @Test
    public void aLeadingNonLetterGoesToTheHashSection() {
        // The digit keeps its place after the hash prefix, so the result is # followed by 3 and
        // then BAN.
        assertEquals("#3BAN", PinYinUtils.toPinyin("3班"));
        // For a lone "#" only the first character of the result is asserted.
        assertEquals("#", PinYinUtils.toPinyin("#").substring(0, 1));
        assertEquals("", PinYinUtils.toPinyin(""));
        assertEquals("", PinYinUtils.toPinyin(null));
    }

    @Test
    public void aReusedElementKeepsNothingFromBefore() {
        PinYinUtils.PinYinElement element = fill("王五");
        // Refilling with empty text must reset all three fields rather than append to them.
        PinYinUtils.fillPinyin("", element);
        assertEquals("", element.pinyin);
        assertEquals(0, element.tokenPinyinList.size());
        assertEquals("", element.firstChars);
    }
}
