/*
 * Converts Chinese text to toneless lowercase pinyin. It also checks whether the converted string
 * starts with a letter or has the hand-written polyphone form, and takes the initial letter from
 * that form.
 */
package com.solmevia.skydesign.indexbar.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.regex.Pattern;

public final class PinyinUtil {
    /** A polyphone given by hand: "#pinyin#hanzi". */
    private static final Pattern PATTERN_POLYPHONE = Pattern.compile("^#[a-zA-Z]+#.+");
    /**
     * Only the first character is checked: it must be an ASCII letter, and anything may follow it.
     */
    private static final Pattern PATTERN_LETTER = Pattern.compile("^[a-zA-Z].*");
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the pinyin produced for Chinese characters stays within ASCII
        // letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtil() {
    }

    /** Each Chinese character becomes its (first) pinyin; every other character stays. */
    public static String getPingYin(String inputString) {
        if (inputString == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : inputString.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // A bad format combination comes from the fixed FORMAT and not from the input, so
                // it is rethrown as an unchecked exception.
                throw new IllegalStateException(e);
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                // Characters without a pinyin reading are kept as they are. Example: "a1" converts
                // to "a1".
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static boolean matchingLetter(String inputString) {
        return inputString != null && PATTERN_LETTER.matcher(inputString).matches();
    }

    public static boolean matchingPolyphone(String inputString) {
        return inputString != null && PATTERN_POLYPHONE.matcher(inputString).matches();
    }

    public static String gePolyphoneInitial(String inputString) {
        // Returns the character after the leading '#'. IndexUtil calls this only after
        // matchingPolyphone has passed, which ensures that character exists. Example: "#zhong#重"
        // gives "z".
        return inputString.substring(1, 2);
    }
}
