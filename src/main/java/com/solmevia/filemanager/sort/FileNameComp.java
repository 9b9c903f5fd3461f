/*
 * Orders files and folders by one rule: a sort key derived from the name's pinyin. Names whose
 * pinyin passes the letter or polyphone check become uppercase keys. Every other name becomes a
 * key prefixed with SEGMENT_START. compareName groups prefixed keys after all others, orders keys
 * within a group as strings, and finally negates the result when isDesc is set.
 */
package com.solmevia.filemanager.sort;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.bean.FileInfo;
import com.solmevia.skydesign.indexbar.pinyinhelper.PinyinUtil;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

public final class FileNameComp extends AbsFileComp {
    public static final String SEGMENT_START = "#";
    public static final FileNameComp.Companion Companion = new FileNameComp.Companion(null);

    /**
     * Letter pinyin is uppercased whole in the default locale. A polyphone
     * reduces to its uppercased initial. Anything else keeps the full pinyin behind SEGMENT_START.
     */
    private final String getSortKey(String name) {
        // Keys are rebuilt from the name on every comparison, not cached, so one sort derives each
        // name's pinyin many times.
        String pingYin = PinyinUtil.getPingYin(name);
        if (PinyinUtil.matchingLetter(pingYin)) {
            Intrinsics.checkNotNullExpressionValue(pingYin, "pinyin");
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            String strSubstring2 = pingYin.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(strSubstring2, "this as java.lang.String).toUpperCase(locale)");
            return strSubstring2;
        }
        if (PinyinUtil.matchingPolyphone(pingYin)) {
            String strGePolyphoneInitial = PinyinUtil.gePolyphoneInitial(pingYin);
            Intrinsics.checkNotNullExpressionValue(strGePolyphoneInitial, "gePolyphoneInitial(pinyin)");
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
            String strUpperCase = strGePolyphoneInitial.toUpperCase(locale2);
            Intrinsics.checkNotNullExpressionValue(strUpperCase, "this as java.lang.String).toUpperCase(locale)");
            return strUpperCase;
        }
        return SEGMENT_START + pingYin;
    }

    private final int compareName(FileInfo fileInfo, FileInfo fileInfo2) {
        String sortKey = getSortKey(fileInfo.getName());
        String sortKey2 = getSortKey(fileInfo2.getName());
        int iCompareTo;
        // The first key is prefixed and the second is not, so the first sorts after: 1.
        if (StringsKt.startsWith(sortKey, SEGMENT_START, false) && !StringsKt.startsWith(sortKey2, SEGMENT_START, false)) {
            iCompareTo = 1;
        } else if (StringsKt.startsWith(sortKey, SEGMENT_START, false) || !StringsKt.startsWith(sortKey2, SEGMENT_START, false)) {
            iCompareTo = sortKey.compareTo(sortKey2);
        } else {
            // Only the second key is prefixed, so the first sorts ahead.
            iCompareTo = -1;
        }
        // Negation also flips the grouping: "#abc" against "B" gives 1 ascending but -1
        // descending, which moves prefixed names to the front.
        return isDesc() ? -iCompareTo : iCompareTo;
    }

    public FileNameComp(boolean isDesc, boolean isFileFirst) {
        super(isDesc, isFileFirst);
    }

    @Override // com.solmevia.filemanager.sort.AbsFileComp
    public int compareFile(FileInfo file1, FileInfo file2) {
        Intrinsics.checkNotNullParameter(file1, "file1");
        Intrinsics.checkNotNullParameter(file2, "file2");
        return compareName(file1, file2);
    }

    @Override // com.solmevia.filemanager.sort.AbsFileComp
    public int compareFolder(FileInfo file1, FileInfo file2) {
        Intrinsics.checkNotNullParameter(file1, "file1");
        Intrinsics.checkNotNullParameter(file2, "file2");
        return compareName(file1, file2);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
