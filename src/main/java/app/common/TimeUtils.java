/*
 * Formats times of day according to the system 12/24-hour setting, and compares or measures
 * timestamps by calendar day, week, month and year in the default time zone and locale.
 * formatTimeWithScaledSuffix builds on formatTimeLocalized and reads the same setting. The
 * same-day, same-month and same-year checks format the first timestamp with a date pattern and
 * pass that text, the second timestamp and the formatter to AppUtils.matchesDate.
 */
package app.common;

import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.core.AppContextHolder;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class TimeUtils {
    public static final CharSequence formatTimeWithScaledSuffix(long timeMillis, Locale locale, float textSize) {
        AppContextHolder.AppContext appContextHolder = AppContextHolder.Companion;
        boolean is24Hour = true;
        String string = Settings.System.getString(appContextHolder.getContext().getContentResolver(), "time_12_24");
        // Only the exact value "24" selects 24-hour output; a missing or empty value, or any other
        // value such as "12", falls to the 12-hour branch.
        if (TextUtils.isEmpty(string) || !Intrinsics.areEqual(string, "24")) {
            is24Hour = false;
        }
        String formatTimeLocalized = formatTimeLocalized(timeMillis, locale);
        if (is24Hour) {
            return formatTimeLocalized;
        }
        // In 12-hour format the part before the first space is drawn at the given size
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // With the pattern "a h:mm", the text before the first space is the am/pm marker, e.g.
        // "PM" in "PM 3:05"; the suffix keeps its leading space, so " 3:05" is appended at normal
        // size.
        int indexOf = kotlin.text.StringsKt.indexOf(formatTimeLocalized, " ", 0, false);
        if (indexOf >= 0) {
            String suffix = formatTimeLocalized.substring(indexOf, formatTimeLocalized.length());
            SpannableString spannableString = new SpannableString(formatTimeLocalized.substring(0, indexOf));
            // The span size is in pixels, textSize times scaledDensity, e.g. 12 at 3.0 gives 36
            // px, and it covers the whole marker.
            spannableString.setSpan(new AbsoluteSizeSpan((int) (textSize * AppUtils.getDisplayMetricsFrom(appContextHolder, "context").scaledDensity)), 0, spannableString.length(), 33);
            spannableStringBuilder.append(spannableString).append(suffix);
        } else {
            // Without any space, the whole text is appended with no size change.
            spannableStringBuilder.append(formatTimeLocalized);
        }
        return spannableStringBuilder;
    }

    /**
     * Passes field/value pairs that set hour, minute, second and millisecond to 0; the calendar
     * itself is built and read by AppUtils.
     */
    public static final long getDefaultTimeMillis() {
        return AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
    }

    public static final int daysBetween(long firstMillis, long secondMillis) {
        Calendar later = Calendar.getInstance();
        Calendar earlier = Calendar.getInstance();
        later.setTimeInMillis(firstMillis);
        earlier.setTimeInMillis(secondMillis);
        // Swaps when needed so later holds the larger time, making the result independent of
        // argument order.
        if (!later.after(earlier)) {
            Calendar calendar = earlier;
            earlier = later;
            later = calendar;
        }
        // Counts calendar-day boundaries, not 24-hour spans. Across years the day-of-year
        // difference goes negative, and the loop adds each year's length from the earlier year up
        // to the later one. E.g. earlier on day 364 of a 365-day year and later on day 2 of the
        // next year: 2 - 364 = -362, plus 365 gives 3.
        int days = later.get(Calendar.DAY_OF_YEAR) - earlier.get(Calendar.DAY_OF_YEAR);
        int laterYear = later.get(Calendar.YEAR);
        if (earlier.get(Calendar.YEAR) != laterYear) {
            // A clone is stepped forward so the earlier calendar is left unchanged;
            // getActualMaximum gives 366 for leap years.
            Calendar calendar2 = (Calendar) earlier.clone();
            do {
                days += calendar2.getActualMaximum(Calendar.DAY_OF_YEAR);
                calendar2.add(Calendar.YEAR, 1);
            } while (calendar2.get(Calendar.YEAR) != laterYear);
        }
        return days;
    }

    public static final long getStartOfWeek(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Sunday is moved back one day so it belongs to the week that began on the previous
        // Monday, matching the Monday-first week set next.
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        AppUtils.shiftCalendar(calendar, calendar.get(Calendar.DAY_OF_WEEK), Calendar.DATE, Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return AppUtils.calendarMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
    }

    public static final boolean isSameWeek(long firstMillis, long secondMillis) {
        // Equal week numbers alone would also match the same week in different years, so the
        // timestamps must also lie less than 8 days (691,200,000 ms) apart; both week numbers come
        // from AppUtils calendars built with Calendar.MONDAY.
        return AppUtils.createCalendarAt(Calendar.MONDAY, firstMillis).get(Calendar.WEEK_OF_YEAR) == AppUtils.getCalendarField(Calendar.MONDAY, secondMillis, Calendar.WEEK_OF_YEAR)
                && Math.abs(firstMillis - secondMillis) < 8L * 24 * 60 * 60 * 1000;
    }

    public static final boolean isSameYear(long firstMillis, long secondMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        return AppUtils.matchesDate(secondMillis, simpleDateFormat, simpleDateFormat.format(Long.valueOf(firstMillis)));
    }

    public static final String formatTime(long timeMillis) {
        return formatTimeLocalized(timeMillis, (Locale) null);
    }

    public static final String formatTimeLocalized(long timeMillis, Locale locale) {
        String string = Settings.System.getString(AppContextHolder.Companion.getContext().getContentResolver(), "time_12_24");
        if (TextUtils.isEmpty(string) || !Intrinsics.areEqual(string, "24")) {
            // A new SimpleDateFormat is built on each call, so callers share no formatter state; a
            // null locale falls back to Locale.getDefault().
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a h:mm", locale == null ? Locale.getDefault() : locale);
            String format = simpleDateFormat.format(new Date(timeMillis));
            Intrinsics.checkNotNullExpressionValue(format, "{\n            val sd = SimpleDateFormat(\"a h:mm\", locale ?: Locale.getDefault())\n            sd.format(Date(timeMillis))\n        }");
            return format;
        }
        // HH gives a zero-padded 24-hour value, e.g. "09:05", whereas the 12-hour branch gives "AM
        // 9:05".
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm", locale == null ? Locale.getDefault() : locale);
        String format2 = simpleDateFormat2.format(new Date(timeMillis));
        Intrinsics.checkNotNullExpressionValue(format2, "{\n            val sd = SimpleDateFormat(\"HH:mm\", locale ?: Locale.getDefault())\n            sd.format(Date(timeMillis))\n        }");
        return format2;
    }

    public static final boolean isSameDay(long firstMillis, long secondMillis) {
        // The pattern yyyyMMdd keeps only the date, so any two times on the same calendar date
        // format to the same text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return AppUtils.matchesDate(secondMillis, simpleDateFormat, simpleDateFormat.format(Long.valueOf(firstMillis)));
    }

    public static final boolean isToday(long timeMillis) {
        return isSameDay(System.currentTimeMillis(), timeMillis);
    }

    public static final boolean isSameMonth(long firstMillis, long secondMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        return AppUtils.matchesDate(secondMillis, simpleDateFormat, simpleDateFormat.format(Long.valueOf(firstMillis)));
    }

    /** Days in the month, month counted from 1 (January) to 12. */
    public static final int getDaysOfMonth(int year, int month) {
        // GregorianCalendar counts months from 0, hence month - 1; e.g. month 2 of a leap year
        // gives 29.
        return new java.util.GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    public static final long toMillis(int hours, int minutes) {
        // E.g. 1 hour 30 minutes gives 1,800,000 + 3,600,000 = 5,400,000 ms.
        return minutes * 60 * 1000 + hours * 60 * 60 * 1000;
    }
}
