/*
 * Caps the text in an editable field by UTF-8 byte count rather than by characters. For each edit
 * it computes how many bytes remain once the replaced range of the existing text is removed. It
 * then accepts the insertion whole, rejects it, or trims it one code point at a time, and reports
 * the kept byte length to the optional callback whenever trimming happened.
 */
package com.solmevia.filemanager.filter;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import java.nio.charset.Charset;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.Charsets;

public final class ByteLengthInputFilter implements InputFilter {

    private final Function1<Integer, Unit> onFilter;
    private final int maxLength;

    @SuppressWarnings("unchecked")
    public ByteLengthInputFilter(int maxLength, Function1<? super Integer, Unit> onFilter) {
        this.maxLength = maxLength;
        this.onFilter = (Function1<Integer, Unit>) onFilter;
    }

    /**
     * Bit 2 of mask marks an omitted callback, which becomes null, so trimming goes unreported.
     */
    public /* synthetic */ ByteLengthInputFilter(int maxLength, Function1 onFilter, int mask,
                                                 DefaultConstructorMarker constructor) {
        this(maxLength, (mask & 2) != 0 ? null : onFilter);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // Returning null keeps the change as typed, which also lets deletions (an empty source)
        // through.
        if (source == null || source.length() == 0) {
            return null;
        }
        Charset charset = Charsets.UTF_8;
        int string2Len = String.valueOf(dest).getBytes(charset).length;
        int replaceLen = String.valueOf(dest).substring(dstart, dend).getBytes(charset).length;
        // bytes still available once the replaced range of dest is removed
        int maxSelfLength = maxLength - (string2Len - replaceLen);
        String substring = source.toString().substring(start, end);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        int newTextLength = substring.getBytes(charset).length;
        if (maxSelfLength <= 0) {
            return "";
        }
        // Example: maxLength 10 and dest "abcdefgh" (8 bytes) with no selection give 10 − (8 − 0)
        // = 2 free bytes, so "xyz" is trimmed to "xy" and onFilter receives 2.
        if (maxSelfLength >= newTextLength) {
            return null;
        } else {
            substring = source.toString().substring(start, end);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            int len = substring.getBytes(charset).length;
            boolean limit = false;
            while (len > maxSelfLength && end >= start) {
                // Drops the last code point, so a surrogate pair is never split. A 3-byte "中" with
                // 2 bytes free shrinks to "", which inserts nothing and reports 0.
                substring = substring.substring(0, substring.offsetByCodePoints(substring.length(), -1));
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                len = substring.getBytes(charset).length;
                limit = true;
            }
            if (limit && onFilter != null) {
                onFilter.invoke(len);
            }
            return substring;
        }
    }
}
