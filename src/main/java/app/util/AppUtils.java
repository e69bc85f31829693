/*
 * Stateless static helpers that join strings or append to a caller's StringBuilder, build and
 * adjust Calendar values, read and write MMKV preferences, look up resources through
 * AppContext.getContext(), forward analytics events to MobclickAgent and build content URIs from
 * the HBMMKVProvider provider URI. The class has no fields, so calls need no order. Many methods
 * take extra String arguments that serve only as the parameter or expression names in Kotlin
 * Intrinsics null-check messages. A null checked value throws NullPointerException before any step
 * that comes after that check.
 */
package app.util;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContextHolder.AppContext;

import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.s;

import com.bytedance.msdk.adapter.util.TTLogUtil;
import com.prinotec.cnframework.mmkv.HBMMKVProvider;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.debug.UMLogUtils;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Miscellaneous static helpers.
 * These are mostly wrappers around common Android/Java operations.
 */
public class AppUtils {

    /**
     * The empty literal makes this string concatenation, so a null operand prints as "null";
     * concatPair(null, "x") gives "nullx".
     */
    public static String concatPair(String a, String b) {
        return a + "" + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return a + "" + b + c;
    }

    /**
     * Appends UMLogUtils.makeUrl(base) after whatever sb already holds and returns the whole
     * buffer, which the caller's builder keeps.
     */
    public static String appendUrl(String base, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(base));
        return sb.toString();
    }

    public static String concatWithType(String a, Type type) {
        return a + "" + type;
    }

    /**
     * Mutates the caller's builder; with sb holding "id=", num 7 and suffix ";" it returns "id=7;"
     * and sb keeps that text.
     */
    public static String appendIntAndString(StringBuilder sb, int num, String suffix) {
        sb.append(num);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String value) {
        return new StringBuilder().append(value);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int num, String suffix) {
        StringBuilder sb = new StringBuilder().append(prefix);
        sb.append(num);
        sb.append(suffix);
        return sb;
    }

    /**
     * The first day of week affects week-based fields such as WEEK_OF_YEAR; the calendar uses the
     * default time zone and locale.
     */
    public static int getCalendarField(int firstDay, long timeMs, int field) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(firstDay);
        cal.setTimeInMillis(timeMs);
        return cal.get(field);
    }

    public static StringBuilder newBuilderPair(String a, String b) {
        StringBuilder sb = new StringBuilder().append(a);
        sb.append(b);
        return sb;
    }

    public static StringBuilder newBuilderTriple(String a, String b, String c) {
        StringBuilder sb = new StringBuilder().append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    /**
     * Appends all five strings in argument order with no separators and returns the same builder
     * so callers can keep chaining.
     */
    public static StringBuilder newBuilderQuintet(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder().append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }

    /**
     * Starts from the current time, so every field not set keeps its current value; (HOUR_OF_DAY,
     * 0, MINUTE, 0) gives today at 00:00 with the current seconds and milliseconds.
     */
    public static Calendar createCalendar(int field1, int val1, int field2, int val2) {
        Calendar cal = Calendar.getInstance();
        cal.set(field1, val1);
        cal.set(field2, val2);
        return cal;
    }

    public static Calendar createCalendarAt(int firstDay, long timeMs) {
        Calendar cal = Calendar.getInstance();
        cal.setFirstDayOfWeek(firstDay);
        cal.setTimeInMillis(timeMs);
        return cal;
    }

    public static HashMap buildParamMap(Context main, String key1, String val1, String key2, String val2,
                                        String key3, String val3, String key4) {
        Intrinsics.checkNotNullParameter(main, key1);
        Intrinsics.checkNotNullParameter(val1, key2);
        Intrinsics.checkNotNullParameter(val2, key3);
        Intrinsics.checkNotNullParameter(val3, key4);
        return new HashMap();
    }

    /**
     * The listener and duration are applied before start(), so the run already lasts durationMs
     * and reports every frame to the listener.
     */
    public static void startAnimator(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener, long durationMs) {
        animator.addUpdateListener(listener);
        animator.setDuration(durationMs);
        animator.start();
    }

    /**
     * Appends the provider URI, then scheme, then authority to uriPath with no separators, so
     * callers must include any "/" themselves. The observer passed to notifyChange is treated as
     * the origin of the change.
     */
    public static void notifyUriChange(Context ctx, StringBuilder uriPath, String scheme, String authority,
                                       ContentResolver cr, ContentObserver observer) {
        String baseUri = String.valueOf(HBMMKVProvider.Companion.getProviderUri(ctx));
        uriPath.append(baseUri);
        uriPath.append(scheme);
        uriPath.append(authority);
        cr.notifyChange(Uri.parse(uriPath.toString()), observer);
    }

    /**
     * Only main, s2 and s4 are null-checked, with s1, s3 and s5 as their names in the message; the
     * event is sent for main2, s6 and s7, which are not checked.
     */
    public static void trackEvent(Context main, String s1, String s2, String s3, String s4, String s5,
                                  Context main2, String s6, String s7) {
        Intrinsics.checkNotNullParameter(main, s1);
        Intrinsics.checkNotNullParameter(s2, s3);
        Intrinsics.checkNotNullParameter(s4, s5);
        com.umeng.analytics.MobclickAgent.onEvent(main2, s6, s7);
    }

    public static void trackEvent(Context ctx, String eventId, String value) {
        MobclickAgent.onEvent(ctx, eventId, value);
    }

    /**
     * key is only the name reported if s1 is null, and k2 is the name reported if mmkvWithID
     * returns null; the int is stored under k3 in the store named by store, opened with mode.
     */
    public static void putIntPref(String s1, String key, String store, int mode, String k2, String k3, int value) {
        Intrinsics.checkNotNullParameter(s1, key);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k2);
        pref.putInt(k3, value);
    }

    /**
     * Uses the single-argument Resources.getColor, which ignores the theme and throws
     * Resources.NotFoundException for an unknown id.
     */
    public static int getContextColor(AppContext app, int colorRes) {
        Context ctx = app.getContext();
        return ctx.getResources().getColor(colorRes);
    }

    /**
     * Same checks as putIntPref; the boolean goes under k3 in the store named by store.
     */
    public static void putBooleanPref(String s1, String key, String store, int mode, String k2, String k3, boolean value) {
        Intrinsics.checkNotNullParameter(s1, key);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k2);
        pref.putBoolean(k3, value);
    }

    /**
     * Writes to the fixed store hbmmkv_file_default in multi-process mode, so other processes that
     * open that store in the same mode can read the value.
     */
    public static void putBooleanPref(String key, boolean value) {
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean(key, value);
    }

    /**
     * Stores k5 under key k4; s1 and s2 are checked with key1 and key2 as their names.
     */
    public static void putStringPref(String s1, String key1, String s2, String key2,
                                     String store, int mode, String k3, String k4, String k5) {
        Intrinsics.checkNotNullParameter(s1, key1);
        Intrinsics.checkNotNullParameter(s2, key2);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k3);
        pref.putString(k4, k5);
    }

    /**
     * Appends the second-level tag that TTLogUtil returns for name, then suffix, to the caller's
     * builder.
     */
    public static void appendTagLevel(String name, StringBuilder sb, String suffix) {
        String tag = TTLogUtil.getTagSecondLevel(name);
        sb.append(tag);
        sb.append(suffix);
    }

    public static void concatWithError(String prefix, Throwable e) {
        String msg = prefix + e;
    }

    /**
     * Appends a, the single character sep and b; "w", ':' and "h" add "w:h".
     */
    public static void appendWithChar(StringBuilder sb, String a, char sep, String b) {
        sb.append(a);
        sb.append(sep);
        sb.append(b);
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Angle is in radians; angle PI/2, scale 10 and offset 5 give 10 * 1 + 5 = 15.
     */
    public static double sinScaleOffset(double angle, double scale, double offset) {
        return (Math.sin(angle) * scale) + offset;
    }

    /**
     * Adds firstDayOfWeek minus currentDay to the field named by add. With a MONDAY (2) week
     * start, currentDay WEDNESDAY (4) and DAY_OF_MONTH this adds -2 days, but a SUNDAY (1)
     * currentDay adds +1. Then field is set to mode.
     */
    public static void shiftCalendar(Calendar cal, int currentDay, int add, int field, int mode) {
        cal.add(add, cal.getFirstDayOfWeek() - currentDay);
        cal.set(field, mode);
    }

    /**
     * new BigDecimal(double) keeps the exact binary value, so 2.675 at 2 places with ROUND_HALF_UP
     * gives 2.67, because the stored value is just below 2.675; scale is the legacy int rounding
     * mode given to setScale.
     */
    public static float roundToFloat(double value, int decimalPlaces, int scale) {
        BigDecimal bd = new BigDecimal(value);
        BigDecimal rounded = bd.setScale(decimalPlaces, scale);
        return rounded.floatValue();
    }

    /**
     * Intrinsics.areEqual is null-safe, so a null target returns false rather than throwing.
     */
    public static boolean matchesDate(long timeMs, SimpleDateFormat sdf, String target) {
        return Intrinsics.areEqual(target, sdf.format(timeMs));
    }

    /**
     * Writes k5 under k4 as putStringPref does, then checks and returns app's context; if a later
     * check throws, the write has already happened.
     */
    public static Context putStringAndGetContext(String s1, String key1, String s2, String key2,
                                                  String store, int mode, String k3, String k4, String k5,
                                                  AppContext app, String s3, String s4, String s5) {
        Intrinsics.checkNotNullParameter(s1, key1);
        Intrinsics.checkNotNullParameter(s2, key2);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k3);
        pref.putString(k4, k5);
        Context ctx = app.getContext();
        Intrinsics.checkNotNullParameter(ctx, s3);
        Intrinsics.checkNotNullParameter(s4, s5);
        return ctx;
    }

    /**
     * Returns def when k3 is absent from the store.
     */
    public static boolean getBooleanPref(String s1, String key, String store, int mode, String k2, String k3, boolean def) {
        Intrinsics.checkNotNullParameter(s1, key);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k2);
        return pref.getBoolean(k3, def);
    }

    /**
     * Provider URI, authority and path are joined with no separators and parsed; sb keeps the
     * joined text.
     */
    public static Uri buildUri(Context main, StringBuilder sb, String authority, String path) {
        sb.append(HBMMKVProvider.Companion.getProviderUri(main));
        sb.append(authority);
        sb.append(path);
        return Uri.parse(sb.toString());
    }

    /**
     * Uses int arithmetic, so the result wraps on overflow; "a" (hash 97) with offset 0 and
     * multiplier 31 gives 3007.
     */
    public static int hashScaled(String str, int offset, int multiplier) {
        int hash = str.hashCode();
        return multiplier * (hash + offset);
    }

    public static DisplayMetrics getDisplayMetrics2(Context ctx, String s) {
        Intrinsics.checkNotNullParameter(ctx, s);
        Resources res = ctx.getResources();
        return res.getDisplayMetrics();
    }

    /**
     * Returns def when k3 is absent; s1 and the store lookup are checked as in putIntPref.
     */
    public static int getIntPref(String s1, String key, String store, int mode, String k2, String k3, int def) {
        Intrinsics.checkNotNullParameter(s1, key);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k2);
        return pref.getInt(k3, def);
    }

    /**
     * Same as getDisplayMetrics2 but takes the context from app; the metrics follow that context's
     * resources.
     */
    public static DisplayMetrics getDisplayMetricsFrom(AppContext app, String s) {
        Context ctx = app.getContext();
        Intrinsics.checkNotNullParameter(ctx, s);
        Resources res = ctx.getResources();
        return res.getDisplayMetrics();
    }

    /**
     * getDimensionPixelSize rounds to whole pixels, and a nonzero size is never rounded down to 0.
     */
    public static int dimensionToPixels(AppContext app, int dimenRes) {
        return app.getContext().getResources().getDimensionPixelSize(dimenRes);
    }

    /**
     * Sets field getDim to setDim1 and field setDim2 to setDim3 on the caller's calendar, which
     * stays changed; (HOUR_OF_DAY, 0, MINUTE, 0) returns the millis for 00:00 of that day.
     */
    public static long calendarMillis(Calendar cal, int getDim, int setDim1, int setDim2, int setDim3) {
        cal.set(getDim, setDim1);
        cal.set(setDim2, setDim3);
        return cal.getTimeInMillis();
    }

    /**
     * Throws NullPointerException with errMsg when getSystemService returns null; the result is an
     * untyped Object.
     */
    public static Object getSystemServiceChecked(AppContext app, String name, String errMsg) {
        Context ctx = app.getContext();
        Object service = ctx.getSystemService(name);
        if (service == null) {
            throw new NullPointerException(errMsg);
        }
        return service;
    }

    /**
     * Checks the context from app under name s1 and s2 under name s3, then returns the context.
     */
    public static Context requireContext(AppContext app, String s1, String s2, String s3) {
        Context ctx = app.getContext();
        Intrinsics.checkNotNullParameter(ctx, s1);
        Intrinsics.checkNotNullParameter(s2, s3);
        return ctx;
    }

    /**
     * The trace is captured inside this helper, so it includes this method's own frame as well as
     * its callers'.
     */
    public static String getCurrentMethodName() {
        return s.a(Thread.currentThread().getStackTrace());
    }

    public static String getCallerClassName() {
        return s.b(Thread.currentThread().getStackTrace());
    }

    /**
     * Formats with sdf's own pattern and time zone; SimpleDateFormat is not thread-safe, so an sdf
     * shared across threads needs outside synchronization.
     */
    public static String formatDate(long timeMs, SimpleDateFormat sdf) {
        Date date = new Date(timeMs);
        return sdf.format(date);
    }

    /**
     * Appends to whatever sb already holds, after a leading space, and returns the whole buffer.
     */
    public static String appendViewLabel(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext()); // what exceptionLabel() (package-private) gives
        return sb.toString();
    }

    /**
     * Throws Resources.NotFoundException for an unknown id; s is only the name used if the string
     * is null.
     */
    public static String getStringFromResource(AppContext app, int resId, String s) {
        Context ctx = app.getContext();
        String str = ctx.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(str, s);
        return str;
    }

    /**
     * Returns (from - to) * fraction + offset; from 10, to 4, fraction 0.5 and offset 4 give 7.
     */
    public static float interpolate(float from, float to, float fraction, float offset) {
        return ((from - to) * fraction) + offset;
    }

    /**
     * Same lookup as getStringFromResource, using the given Context directly.
     */
    public static String getDrinkString(Context act, int resId, String s) {
        String str = act.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(str, s);
        return str;
    }

    /**
     * Appends the package name, then path, with no separator; package "p.q" and "/raw/a" give
     * "p.q/raw/a".
     */
    public static String buildDrinkPackagePath(Context act, StringBuilder sb, String path) {
        sb.append(act.getPackageName());
        sb.append(path);
        return sb.toString();
    }

    public static String getRemindString(Context act, int resId, String s) {
        String str = act.getResources().getString(resId);
        Intrinsics.checkNotNullExpressionValue(str, s);
        return str;
    }

    public static String buildRemindPackagePath(Context act, StringBuilder sb, String path) {
        sb.append(act.getPackageName());
        sb.append(path);
        return sb.toString();
    }

    /**
     * Appends the simple name twice, first followed by s1 and then by s2; String.class with ": "
     * and "!" appends "String: String!".
     */
    public static String appendClassNames(Class cls, StringBuilder sb, String s1, String s2) {
        String simple = cls.getSimpleName();
        sb.append(simple);
        sb.append(s1);
        String simple2 = cls.getSimpleName();
        sb.append(simple2);
        sb.append(s2);
        return sb.toString();
    }

    public static String concatInt(String a, int b) {
        return a + "" + b;
    }

    public static String concatIntString(String a, int b, String c) {
        return a + "" + b + c;
    }

    /**
     * The leading String makes every + a concatenation, so the ints are never summed; ("w", 3,
     * "x", 4) gives "w3x4".
     */
    public static String concatMixed4(String a, int b, String c, int d) {
        return a + "" + b + c + d;
    }

    public static String concatMixed5(String a, int b, String c, int d, String e) {
        return a + "" + b + c + d + e;
    }

    public static String concatLong(String a, long b) {
        return a + "" + b;
    }

    /**
     * Returns def when k3 is absent; the checks match getIntPref.
     */
    public static float getFloatPref(String s1, String key, String store, int mode, String k2, String k3, float def) {
        Intrinsics.checkNotNullParameter(s1, key);
        MMKV pref = MMKV.mmkvWithID(store, mode);
        Intrinsics.checkNotNullExpressionValue(pref, k2);
        return pref.getFloat(k3, def);
    }

    /**
     * Uses the Uri's toString form, and a null uri prints as "null".
     */
    public static String concatUri(String a, Uri uri) {
        return a + "" + uri;
    }

    /**
     * Uses the Fragment's toString form between a and b.
     */
    public static String concatFragment(String a, Fragment fragment, String b) {
        return a + "" + fragment + b;
    }
}
