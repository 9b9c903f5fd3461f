/*
 * Places a timestamp relative to "now" in a DataSort that holds a day gap and a display label. A
 * gap of zero is labelled today and a gap of one yesterday. Older dates in the same year get a
 * month-formatted label, and anything else gets a year-formatted label. The logic lives in the
 * shared companion instance, and the static methods on the outer class forward to it.
 */
package com.solmevia.filemanager.sort;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.filemanager.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DataSortHelper {
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Calendar fields 1, 2, 5 and 7 are YEAR, MONTH, DAY_OF_MONTH and DAY_OF_WEEK; within one
         * year and month the gap is the plain day-of-month difference, e.g. day 3 to day 5 gives
         * 2.
         */
        private final int gapDaysFromNow(Calendar calendar, Calendar calendar2) {
            if (calendar2.get(1) == calendar.get(1) && calendar2.get(2) == calendar.get(2)) {
                return calendar2.get(5) - calendar.get(5);
            }
            // Whole days between both instants, plus one when the remainder reaches into another weekday.
            long days = (calendar2.getTimeInMillis() - calendar.getTimeInMillis()) / DataSortHelper.ONE_DAY_MILLIS;
            long dayCount = days + 1;
            long shiftedMillis = calendar.getTimeInMillis() + (days * DataSortHelper.ONE_DAY_MILLIS);
            long originalMillis = calendar.getTimeInMillis();
            // The first calendar is moved temporarily so its weekday can be read; example: Jan 31
            // 23:00 to Feb 1 01:00 gives days 0, but the weekdays differ, so the result is 1.
            calendar.setTimeInMillis(shiftedMillis);
            if (calendar.get(7) != calendar2.get(7)) {
                dayCount++;
            }
            // The count began at days + 1, so subtracting one yields either days or days + 1.
            int i = (int) (dayCount - 1);
            // The caller's calendar is restored before returning, because getDataSort reads time
            // again to format the label.
            calendar.setTimeInMillis(originalMillis);
            return i;
        }

        private final boolean isSameYear(Calendar calendar, Calendar calendar2) {
            return calendar.get(1) == calendar2.get(1);
        }

        public final DataSort getDataSort(Calendar time, Calendar now, SimpleDateFormat yearFormat, SimpleDateFormat monthFormat, Context context) {
            Intrinsics.checkNotNullParameter(time, "time");
            Intrinsics.checkNotNullParameter(now, "now");
            Intrinsics.checkNotNullParameter(yearFormat, "yearFormat");
            Intrinsics.checkNotNullParameter(monthFormat, "monthFormat");
            Intrinsics.checkNotNullParameter(context, "context");
            // Same-year is checked before the gap is computed, but it is consulted only after the
            // today and yesterday cases. A date from the previous December that is one day back
            // therefore still becomes yesterday.
            boolean sameYear = isSameYear(time, now);
            int gapDays = gapDaysFromNow(time, now);
            if (gapDays == 0) {
                String string = context.getString(R.string.today);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.today)");
                return new DataSort(0, string);
            }
            if (gapDays == 1) {
                String string2 = context.getString(R.string.yesterday);
                Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.yesterday)");
                return new DataSort(1, string2);
            }
            // Within the same year the bucket key stays the exact day gap, while the label comes
            // from monthFormat.
            if (sameYear) {
                long timeInMillis = time.getTimeInMillis();
                String monthText = monthFormat.format(new Date(timeInMillis));
                Intrinsics.checkNotNullExpressionValue(monthText, "monthFormat.format(Date(time.timeInMillis))");
                return new DataSort(gapDays, monthText);
            }
            // Across years the key is still the day gap, and yearFormat supplies the label.
            long timeInMillis2 = time.getTimeInMillis();
            String yearText = yearFormat.format(new Date(timeInMillis2));
            Intrinsics.checkNotNullExpressionValue(yearText, "yearFormat.format(Date(time.timeInMillis))");
            return new DataSort(gapDays, yearText);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * These static forwarders exist so the helper can be called on the class itself.
     */
    private static final int gapDaysFromNow(Calendar calendar, Calendar calendar2) {
        return companion.gapDaysFromNow(calendar, calendar2);
    }

    public static final DataSort getDataSort(Calendar time, Calendar now, SimpleDateFormat yearFormat, SimpleDateFormat monthFormat, Context context) {
        return companion.getDataSort(time, now, yearFormat, monthFormat, context);
    }

    private static final boolean isSameYear(Calendar calendar, Calendar calendar2) {
        return companion.isSameYear(calendar, calendar2);
    }
}
