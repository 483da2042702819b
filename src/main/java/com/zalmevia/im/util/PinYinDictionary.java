/*
 * Configures one pinyin4j output format at construction and uses it to turn a string into an
 * ordered token list in a single left-to-right pass. A run buffer and its type collect
 * neighbouring Latin-1 or unreadable characters until something ends the run. flush then emits the
 * run with source and target equal. A character with a reading never joins a run: it flushes the
 * pending run and becomes its own token, whose target is the reading.
 */
package com.zalmevia.im.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * Splits text into tokens: a run of Latin-1 characters is one LATIN token, each Chinese character
 * one PINYIN token (its first reading, upper case, no tone, ü as V), other characters are grouped
 * into UNKNOWN tokens. Spaces only separate tokens. The readings come from pinyin4j.
 */
public final class PinYinDictionary {

    public static final class PinYinToken {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        public String source;
        public String target;

        public PinYinToken() {
        }

        public PinYinToken(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    private static final PinYinDictionary INSTANCE = new PinYinDictionary();

    /**
     * Set up once in the constructor and shared by every tokenize call through readingOf.
     */
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private PinYinDictionary() {
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinYinDictionary getInstance() {
        return INSTANCE;
    }

    /**
     * Example: "ab 中x" gives LATIN "ab" (flushed by the space), a PINYIN token for 中 with its
     * reading, then LATIN "x" flushed after the loop. Null or empty input returns an empty list,
     * never null.
     */
    public ArrayList<PinYinToken> tokenize(String input) {
        ArrayList<PinYinToken> tokens = new ArrayList<PinYinToken>();
        if (input == null || input.length() == 0) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        // The starting type does not matter while the run is empty, because flush emits nothing
        // for an empty buffer.
        int runType = PinYinToken.LATIN;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == ' ') {
                flush(tokens, run, runType);
                continue;
            }
            // Every char below 256, digits and punctuation included, joins a LATIN run. A run of
            // another type is flushed first, so a token never mixes types.
            if (c < 256) {
                if (runType != PinYinToken.LATIN) {
                    flush(tokens, run, runType);
                }
                runType = PinYinToken.LATIN;
                run.append(c);
                continue;
            }
            String reading = readingOf(c);
            if (reading != null) {
                // The pending run is flushed before the reading is added, which keeps the tokens
                // in input order.
                flush(tokens, run, runType);
                tokens.add(new PinYinToken(PinYinToken.PINYIN, String.valueOf(c), reading));
            } else {
                if (runType != PinYinToken.UNKNOWN) {
                    flush(tokens, run, runType);
                }
                runType = PinYinToken.UNKNOWN;
                run.append(c);
            }
        }
        flush(tokens, run, runType);
        return tokens;
    }

    /**
     * Takes the first of several readings. Returns null when pinyin4j has none or rejects the
     * format, so the character ends up in an UNKNOWN run.
     */
    private String readingOf(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * Resetting the length lets one StringBuilder serve every run.
     */
    private static void flush(ArrayList<PinYinToken> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new PinYinToken(type, text, text));
            run.setLength(0);
        }
    }
}
