/*
 * Static helpers for the logging front end: null checks, comparing text by content, capturing
 * stack traces, masking sensitive values and rendering objects and arrays as text. SkyLog calls
 * logInfoWithMask to mask privacy values and toString to turn vararg arrays into one message
 * before handing text to the Printer. The methods keep no state, so calling them statically or
 * through INSTANCE gives the same result.
 */
package com.solmevia.skylog;

import kotlin.jvm.internal.Intrinsics;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;

public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {
    }

    /**
     * Throws NullPointerException through Objects.requireNonNull when obj is null, otherwise
     * returns the same reference; SkyLog uses it when storing an adapter or a printer.
     */
    public static final <T> T checkNotNull(T obj) {
        Objects.requireNonNull(obj);
        return obj;
    }

    /**
     * Compares by content: the same reference is true, a null side or differing lengths is false,
     * two Strings use String equality, and any other pair is compared char by char, so a
     * StringBuilder holding "ab" equals the String "ab".
     */
    public static final boolean equals(CharSequence charSequence, CharSequence other) {
        if (charSequence == other) {
            return true;
        }
        if (charSequence == null || other == null || charSequence.length() != other.length()) {
            return false;
        }
        if ((charSequence instanceof String) && (other instanceof String)) {
            return Intrinsics.areEqual(charSequence, other);
        }
        int length = charSequence.length();
        for (int i = 0; i < length; i++) {
            if (charSequence.charAt(i) != other.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renders a throwable's full stack trace as text; null input gives an empty string.
     */
    public static final String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // Walks the throwable itself and then each cause; an UnknownHostException anywhere in the
        // chain ends the walk with an empty result, while reaching the end of the chain prints the
        // whole trace.
        Throwable cause = throwable;
        while (true) {
            if (cause == null) {
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                throwable.printStackTrace(printWriter);
                printWriter.flush();
                String stackTrace = stringWriter.toString();
                Intrinsics.checkNotNullExpressionValue(stackTrace, "sw.toString()");
                return stackTrace;
            } else if (cause instanceof UnknownHostException) {
                // No stack trace when the failure stems from an unknown host.
                return "";
            } else {
                cause = cause.getCause();
            }
        }
    }

    /**
     * Masks a sensitive value so that only its last four characters stay visible.
     */
    public static final String logInfoWithMask(String phoneNumber) {
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        // getLastIndex is length minus one, so masking needs at least five characters; anything
        // shorter, including empty text, becomes the fixed "****".
        if (StringsKt.getLastIndex(phoneNumber) > 3) {
            StringBuilder sb = new StringBuilder();
            // With five or more characters the range always contains index 3, so exactly length
            // minus one stars are produced.
            IntProgression range = new IntRange(0, phoneNumber.length() - 1);
            Integer num = 3;
            // All indices except the first occurrence of 3, one '*' each.
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            boolean removed = false;
            while (((IntProgressionIterator) it).hasNext()) {
                Object next = it.next();
                int add = 1;
                if (!removed && Intrinsics.areEqual(next, num)) {
                    removed = true;
                    add = 0;
                }
                if (add != 0) {
                    arrayList.add(next);
                }
            }
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                ((Number) it2.next()).intValue();
                sb.append("*");
            }
            // Keep the last four characters readable.
            int end = StringsKt.getLastIndex(phoneNumber);
            // Indices lastIndex-3 through lastIndex are the final four characters; "13812345678"
            // (11 characters) gives 10 stars plus "5678", so the result is three characters longer
            // than the input.
            for (int i = StringsKt.getLastIndex(phoneNumber) - 3; i <= end; i++) {
                sb.append(phoneNumber.charAt(i));
            }
            String masked = sb.toString();
            Intrinsics.checkNotNullExpressionValue(masked, "sb.toString()");
            return masked;
        } else {
            return "****";
        }
    }

    /**
     * Renders any value as text: null becomes "null", a non-array uses its own toString, and an
     * array is expanded element by element.
     */
    public static final String toString(Object obj) {
        String str = "null";
        if (obj == null) {
            return str;
        }
        if (!obj.getClass().isArray()) {
            return obj.toString();
        }
        // Each primitive array type needs its own Arrays.toString overload, so the types are
        // tested one at a time; an int[] {1, 2} yields "[1, 2]".
        if (obj instanceof boolean[]) {
            String arrays = Arrays.toString((boolean[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays, "toString(`object` as BooleanArray?)");
            return arrays;
        } else if (obj instanceof byte[]) {
            String arrays2 = Arrays.toString((byte[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays2, "toString(`object` as ByteArray?)");
            return arrays2;
        } else if (obj instanceof char[]) {
            String arrays3 = Arrays.toString((char[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays3, "toString(`object` as CharArray?)");
            return arrays3;
        } else if (obj instanceof short[]) {
            String arrays4 = Arrays.toString((short[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays4, "toString(`object` as ShortArray?)");
            return arrays4;
        } else if (obj instanceof int[]) {
            String arrays5 = Arrays.toString((int[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays5, "toString(`object` as IntArray?)");
            return arrays5;
        } else if (obj instanceof long[]) {
            String arrays6 = Arrays.toString((long[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays6, "toString(`object` as LongArray?)");
            return arrays6;
        } else if (obj instanceof float[]) {
            String arrays7 = Arrays.toString((float[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays7, "toString(`object` as FloatArray?)");
            return arrays7;
        } else if (obj instanceof double[]) {
            String arrays8 = Arrays.toString((double[]) obj);
            Intrinsics.checkNotNullExpressionValue(arrays8, "toString(`object` as DoubleArray?)");
            return arrays8;
        } else if (obj instanceof Object[]) {
            String deepToString = Arrays.deepToString((Object[]) obj);
            Intrinsics.checkNotNullExpressionValue(deepToString, "{\n            Arrays.dee…s Array<Any?>?)\n        }");
            return deepToString;
        } else {
            return "Couldn't find a correct type for the object";
        }
    }

    /**
     * True for null as well as for zero-length text.
     */
    public static final boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }
}
