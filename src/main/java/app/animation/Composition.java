/*
 * Holds a parsed animation's data (frame range and rate, bounds, layers as a list and by id,
 * precomps, fonts, glyphs, image assets and markers) and answers marker, duration and layer
 * lookups from it. The nested CompositionUtils holds static helpers, most of which never touch
 * Composition. They cover a disk-cache write and flush cycle, collecting device identifiers into
 * an encrypted record, reading an APK's trailing channel string and signing block, and lenient
 * JSON tree parsing. They also cover RecyclerView position and span helpers, colour interpolation
 * in linear light, theme attribute lookups, SharedPreferences wrappers and reflection calls.
 * Several helpers form fixed chains: buildDeviceInfo feeds buildEncryptedInfo, which writes
 * through writeLengthPrefixedString. readApkSigningBlock runs findEndOfCentralDirectory,
 * getCentralDirectoryOffset and findApkSigningBlock in that order, and flushDiskCache reads
 * entries through readCachedPayloads and readEntryBytes.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.animation.model.Font;
import app.animation.model.FontCharacter;
import app.animation.model.Marker;
import app.animation.model.animatable.AnimatableFloatValue;
import app.animation.model.animatable.AnimatableIntegerValue;
import app.animation.model.animatable.AnimatablePointValue;
import app.animation.model.animatable.AnimatableScaleValue;
import app.animation.model.layer.Layer;
import app.animation.parser.FloatParser;
import app.animation.parser.IntegerParser;
import app.animation.parser.KeyframesParser;
import app.animation.parser.PointFParser;
import app.animation.parser.ScaleXYParser;
import app.animation.parser.ValueParser;
import app.animation.parser.json.AnimationJsonReader;
import app.animation.parser.json.AnimationParseException;
import app.animation.utils.CompositionLogger;
import app.animation.utils.DisplayUtils;
import app.animation.value.Keyframe;
import app.core.AppContextHolder;
import b.l.c4;
import b.l.d4;
import b.l.f3;
import b.l.i0;
import b.l.n1;
import b.l.o0;
import b.l.o1;
import b.l.p1;
import b.l.q3;
import b.l.s3;
import b.l.t1;
import b.l.t3;
import b.l.u1;
import b.l.u3;
import b.l.v1;
import b.l.w1;
import b.l.x;
import b.l.x1;
import b.l.y3;
import b.l.z3;

import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.h0;

import com.bytedance.msdk.adapter.TTAbsAdLoaderAdapter;
import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTRequestExtraParams;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.base.TTBaseAd;
import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.umeng.umcrash.UMCrash;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * All fields are public and assigned from outside; getMarker, getLayerById and toString read
 * markers, layersById and layers directly, so those must be non-null before the lookups are
 * called.
 */
public class Composition {

    public final PerformanceTracker performanceTracker = new PerformanceTracker();
    /**
     * A set, so a warning text repeated many times is stored once even though addWarning logs
     * every call.
     */
    public final HashSet<String> warnings = new HashSet<>();
    public Rect bounds;
    /**
     * startFrame and endFrame are in frames; their difference is the frame count used by both
     * duration methods.
     */
    public float startFrame;
    public float endFrame;
    /**
     * Frames per second; getDuration divides the frame count by it, so it must be non-zero for a
     * finite result.
     */
    public float frameRate;
    public boolean performanceTrackingEnabled;
    public int pendingCount = 0;
    /**
     * Keyed by layer id for getLayerById; layers keeps the ordered list used by toString.
     */
    public LongSparseArray<Layer> layersById;
    public List<Layer> layers;
    public Map<String, List<Layer>> precomps;
    public Map<String, Font> fonts;
    public List<Marker> markers;
    public SparseArrayCompat<FontCharacter> characters;
    public Map<String, ImageAsset> imageAssets;
    /**
     * Scans markers in list order and returns the first whose name matches case-insensitively, so
     * with duplicate names the earlier marker wins; no match gives null. For example, a stored
     * name "Intro\r" is found by "intro".
     */
    @Nullable
    public Marker getMarker(String markerName) {
        markers.size();
        for (int i1 = 0; i1 < markers.size(); i1++) {
            Marker marker = markers.get(i1);
            String name = marker.name;
            // A trailing carriage return in the stored name is ignored.
            boolean matches = name.equalsIgnoreCase(markerName)
                    || name.endsWith("\r") && name.substring(0, name.length() - 1).equalsIgnoreCase(markerName);
            if (matches) {
                return marker;
            }
        }
        return null;
    }
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void addWarning(String warning) {
        CompositionLogger.warning(warning);
        warnings.add(warning);
    }
    /**
     * Returns how long the animation takes to complete in milliseconds.
     */
    public float getDuration() {
        return (long) (getDurationFrames() / frameRate * 1000);
    }
    public float getDurationFrames() {
        // For example, startFrame 10 and endFrame 70 give 60 frames; a reversed range gives a
        // negative count.
        return endFrame - startFrame;
    }
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public Layer getLayerById(long id) {
        // LongSparseArray returns null for an id that was never stored, so callers must handle a
        // missing layer.
        return layersById.get(id);
    }
    @Override
    public String toString() {
        // Produces a header line followed by each layer's own text, each indented with one tab, in
        // the order of layers.
        StringBuilder sb = new StringBuilder("LottieComposition:\n");
        for (Layer layer : layers) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }
    @Deprecated
    public static class CompositionUtils {

        /**
         * Builds a fixed US-locale pattern from the two DateFormat style constants, date part
         * first and time part after a space, so output is never localised. For example, (MEDIUM,
         * SHORT) gives "MMM d, yyyy h:mm a". FULL and LONG time share one pattern with the zone.
         * Any other style value throws IllegalArgumentException.
         */
        public static DateFormat getDateTimeFormat(int dateStyle, int timeStyle) {

            StringBuilder formatStr = new StringBuilder();

            //date ------------------------
            switch (dateStyle) {
                case DateFormat.FULL:
                    formatStr.append("EEEE, MMMM d, yyyy");
                    break;

                case DateFormat.LONG:
                    formatStr.append("MMMM d, yyyy");
                    break;

                case DateFormat.MEDIUM:
                    formatStr.append("MMM d, yyyy");
                    break;

                case DateFormat.SHORT:
                    formatStr.append("M/d/yy");
                    break;

                default:
                    throw new IllegalArgumentException("Unknown DateFormat style: " + dateStyle);
            }

            //time -------------------------
            formatStr.append(" ");

            switch (timeStyle) {
                case DateFormat.FULL:
                case DateFormat.LONG:
                    formatStr.append("h:mm:ss a z");
                    break;

                case DateFormat.MEDIUM:
                    formatStr.append("h:mm:ss a");
                    break;

                case DateFormat.SHORT:
                    formatStr.append("h:mm a");
                    break;

                default:
                    throw new IllegalArgumentException("Unknown DateFormat style: " + timeStyle);
            }

            return new SimpleDateFormat(formatStr.toString(), Locale.US);
        }
        /**
         * True only when the EMUI version property is present and its value contains
         * "EmotionUI_3.0" or "EmotionUI_3.1", or equals "EmotionUI 3". Each check reads the
         * property again through reflection.
         */
        public static boolean isEmui3() {
            return isEmui() && (getSystemProperty(BUILD_VERSION_EMUI, "").contains("EmotionUI_3.0")
                    || ("EmotionUI 3".equals(isEmui() ? getSystemProperty(BUILD_VERSION_EMUI, "") : "")
                    || isEmui() && getSystemProperty(BUILD_VERSION_EMUI, "").contains("EmotionUI_3.1")));
        }
        /**
         * Runs a flush in this order: a gate check on config.f, config.f.b(true), opening the
         * cache at directory config.a with size config.b, and collecting a payload and its entry
         * keys. The payload and config.c then go to b.l.r.e, and the returned bytes are parsed as
         * JSON. Entries are dropped only when that JSON carries code 1. Every failure is logged
         * and swallowed, so callers get no signal either way.
         */
        public static void flushDiskCache(x config) {
            // Still open and to be closed in the finally block.
            b.l.p cache = null;
            try {
                // When config.f.e() is false, the method returns before anything is opened, so the
                // finally block has nothing to close.
                if (!config.f.e()) {
                    return;
                }
                config.f.b(true);
                b.l.p openedCache = b.l.p.d(new File(config.a), config.b);
                cache = openedCache;
                // Filled by readCachedPayloads with the key of every entry it added to the payload,
                // so exactly those entries are removed after a successful reply.
                List<String> keys = new ArrayList<>();
                byte[] payload = readCachedPayloads(openedCache, config, keys);
                // readCachedPayloads returns an empty array both for an empty cache and on any
                // error, so both cases stop here with the cache closed in finally.
                if (payload == null || payload.length == 0) {
                    return;
                }
                b.l.a_2 request = new b.l.a_2(payload, config.c);
                b.l.r.a();
                byte[] response = b.l.r.e(request);
                JSONObject result = new JSONObject(new String(response));
                // A missing field or any value other than 1 leaves the entries in place for a
                // later call. A non-numeric code makes getInt throw, which the outer catch logs.
                if (!result.has("code") || result.getInt("code") != 1) {
                    return;
                }
                // Reports the number of payload bytes sent, e.g. 4096 for a 4 KB payload, before
                // any entry is removed.
                o0 counter = config.f;
                if (counter != null) {
                    counter.a(payload.length);
                }
                // With a limit below Integer.MAX_VALUE, only the collected keys are removed one by
                // one. Otherwise the cache is closed first and its directory is passed to b.l.p.k.
                if (config.f.d() < Integer.MAX_VALUE) {
                    try {
                        for (String key : keys) {
                            openedCache.l(key);
                        }
                        // Clearing the local before an explicit close keeps the finally block from
                        // closing the cache a second time. It is also cleared for a failed
                        // close, so that close is not retried.
                        cache = null;
                        openedCache.close();
                        return;
                    } catch (Throwable e) {
                        b.l.c_2.g(e, "ofm", "dlo");
                        return;
                    }
                }

                try {
                    openedCache.close();
                    b.l.p.k(openedCache.f);
                    cache = null;
                } catch (Throwable e) {
                    b.l.c_2.g(e, "ofm", "dlo");
                    cache = null;
                }
            } catch (Throwable e) {
                // Catches everything, including JSON parsing and I/O failures, and only logs it.
                b.l.c_2.g(e, "leg", "uts");
            } finally {
                if (cache != null) {
                    try {
                        cache.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reads the build display id once to test for "flyme" (any case), then reads one digit
         * from it: index 9 when the id contains "os", else index 6. For example, "Flyme OS 5.1"
         * yields 5 and "Flyme 4.2" yields 4; both give true because the test is version >= 4. A
         * non-digit at that index gives false.
         */
        public static boolean isFlyme3() {
            String displayId = getSystemProperty("ro.build.display.id", "").toLowerCase().contains("flyme") ? getSystemProperty("ro.build.display.id", "") : "";
            if (!displayId.isEmpty()) {
                try {
                    int version = Integer.valueOf(displayId.toLowerCase().contains("os") ? displayId.substring(9, 10) : displayId.substring(6, 7));
                    return version >= 4;
                } catch (NumberFormatException e) {
                }
            }
            return false;
        }
        /**
         * Stores one entry under key, unless a file named key + ".0" already exists in config.a; a
         * failure of that existence check counts as absent. The directory is created when needed,
         * and the cache is opened with capacity config.b × config.d. The data is encoded, written
         * and committed, then the cache's s(), t() and a flush of n run under its lock. Stream and
         * cache are closed in finally even when an exception propagates.
         */
        public static void writeCache(String key, byte[] data, x config) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            OutputStream stream = null;
            b.l.p cache = null;
            try {
                boolean exists;
                try {
                    // The ".0" suffix is the same one readCachedPayloads looks for, where the part
                    // of the file name before the first dot is taken as the key.
                    exists = new File(config.a, key + ".0").exists();
                } catch (Throwable e) {
                    b.l.c_2.g(e, "leg", "fet");
                    exists = false;
                }
                if (exists) {
                    return;
                }

                File dir = new File(config.a);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                cache = b.l.p.d(dir, config.b * config.d);

                // Clamps the entry count into [10, 10000] before it is stored in cache.o: 5
                // becomes 10, 20000 becomes 10000, 300 stays 300. The capacity passed to b.l.p.d
                // above uses the unclamped config.d.
                int maxCount = config.d;
                if (maxCount < 10) {
                    maxCount = 10;
                } else if (maxCount > 10000) {
                    maxCount = 10000;
                }
                cache.o = maxCount;

                b.l.l encoder = config.e;
                b.l.l innerEncoder = encoder.a;
                // When an inner encoder is set, the data passes through its b first and the result
                // through the outer encoder's a; otherwise only the outer a is applied.
                byte[] encoded = encoder.a(innerEncoder != null ? innerEncoder.b(data) : data);

                b.l.p.d_2 editor = cache.j(key);
                stream = editor.a();
                stream.write(encoded);
                // When editor.c is set after the write, b.l.p.e is called with false and the key
                // is then removed through l; otherwise b.l.p.e is called with true.
                if (editor.c) {
                    b.l.p.e(cache, editor, false);
                    cache.l(editor.a.a);
                } else {
                    b.l.p.e(cache, editor, true);
                }

                // Holding the cache's monitor makes s(), t() and the flush of n one step with
                // respect to any other code that locks the same instance.
                synchronized (cache) {
                    cache.s();
                    cache.t();
                    cache.n.flush();
                }
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (cache != null) {
                    try {
                        cache.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Reads the MIUI version name only when MIUI is detected, drops its first character and
         * parses the rest as an integer: "V12" gives 12 (true) and "V5" gives 5 (false). Text that
         * does not parse, such as "V12.5", gives false.
         */
        public static boolean isMiui6() {
            String miuiVersionCode = isMiui() ? getSystemProperty("ro.miui.ui.version.name", "") : "";
            if (!miuiVersionCode.isEmpty()) {
                try {
                    int code = Integer.valueOf(miuiVersionCode.substring(1));
                    return code >= 6;
                } catch (NumberFormatException e) {

                }
            }
            return false;
        }
        /**
         * Fills an s3 record field by field from t3 and q3 helpers and Build constants. It then
         * appends a '|' separated key=value suffix to field w and passes the record to
         * buildEncryptedInfo. Any exception anywhere is logged and null is returned. With
         * isFirstInstall set, fields q, r, s and t are left empty. isOldImei only affects whether
         * the oaid part is added.
         */
        public static byte[] buildDeviceInfo(final Context context, boolean isFirstInstall, boolean isOldImei) {
            try {
                int ram = 0;
                s3 deviceInfo = new s3((byte) 0);

                deviceInfo.a = t3.x(context);
                deviceInfo.b = t3.s(context);
                deviceInfo.c = t3.p(context);
                // A null value becomes empty; writeLengthPrefixedString encodes both as a single
                // zero length byte.
                if (deviceInfo.c == null) {
                    deviceInfo.c = "";
                }
                deviceInfo.d = q3.d(context);
                deviceInfo.e = Build.MODEL;  //设备型号
                deviceInfo.f = Build.MANUFACTURER; //获取设备制造商
                deviceInfo.g = Build.DEVICE;

                deviceInfo.h = q3.b(context);
                deviceInfo.i = q3.e(context);

                deviceInfo.j = String.valueOf(Build.VERSION.SDK_INT);

                deviceInfo.k = t3.z(context);
                deviceInfo.l = t3.v(context);

                deviceInfo.m = t3.t(context) + "";
                // Stays -1 when t3.f throws, so field n is the text "-1" in that case.
                int networkType = -1;
                try {
                    networkType = t3.f(context);
                } catch (Throwable e) {
                }
                deviceInfo.n = networkType + "";
                String cellularInfo = "";
                try {
                    cellularInfo = t3.d(context);
                } catch (Throwable e) {
                }
                deviceInfo.o = cellularInfo;
                String country = "";
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        country = tm.getNetworkOperator();
                        // Keeps everything after the first three characters of the operator code,
                        // e.g. "46000" gives "00"; a code shorter than three characters, or none,
                        // gives empty.
                        country = (!TextUtils.isEmpty(country) && country.length() >= 3) ? country.substring(3) : "";
                    }
                } catch (Throwable t) {
                    country = "";
                }
                deviceInfo.p = country;

                String imeis;
                // On first install the identifier fields are left empty instead of being read.
                if (isFirstInstall) {
                    imeis = "";
                } else {
                    imeis = t3.r(context);
                }
                deviceInfo.q = imeis;

                String macAddress = "";
                if (isFirstInstall) {
                    macAddress = "";
                } else {
                    try {
                        // The Wi-Fi manager is queried only when context is non-null and t3.k
                        // returns true for the string produced by y3.p; otherwise, or on any
                        // error, field r stays empty.
                        if (context != null &&
                                t3.k(context, y3.p("WYW5kcm9pZC5wZXJtaXNzaW9uLkFDQ0VTU19XSUZJX1NUQVRF"))) {
                            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                                // Reads the BSSID of the current connection only while Wi-Fi is
                                // enabled.
                                macAddress = wifiManager.getConnectionInfo().getBSSID();
                            }
                        } else {
                            macAddress = "";
                        }
                    } catch (Throwable t) {
                        macAddress = "";
                    }
                }

                deviceInfo.r = macAddress;

                String bluetoothAddress = "";
                String pefaceAddress = "";
                if (isFirstInstall) {
                    bluetoothAddress = "";
                    pefaceAddress = "";
                } else {
                    String[] phoneInfo = new String[]{"", ""};
                    bluetoothAddress = phoneInfo[0];
                    pefaceAddress = phoneInfo[1];
                }
                deviceInfo.s = bluetoothAddress;
                deviceInfo.t = pefaceAddress;
                deviceInfo.u = t3.d;
                // A null or empty result from t3.i is stored as empty in field v.
                final String serial = t3.i(context);
                if (!TextUtils.isEmpty(serial)) {
                    deviceInfo.v = serial;
                } else {
                    deviceInfo.v = "";
                }
                StringBuilder addict = new StringBuilder("aid=");
                String aid = null;
                boolean aidResolved = false;
                // The secure setting is read only while the static t3.g is empty. The value read,
                // possibly null, is cached back into t3.g, and a null is turned into empty for
                // this call.
                if (TextUtils.isEmpty(t3.g)) {
                    try {
                        aid = Settings.Secure.getString(context.getContentResolver(),
                                y3.p(new String(z3.a(13))));
                        t3.g = aid;
                        aid = aid == null ? "" : aid;
                        aidResolved = true;
                    } catch (Throwable e) {

                    }
                }
                // When the lookup was skipped or threw, the static cache is used as is; if it is
                // still null, StringBuilder.append writes the text "null", giving "aid=null".
                if (!aidResolved) {
                    // Falls back to the cached value, also when the lookup failed.
                    aid = t3.g;
                }

                addict.append(aid);
                deviceInfo.w = addict.toString();

                // Grouped as (isOldImei && z3.b_4) || z3.c, so z3.c alone is enough to add the
                // oaid part.
                if (isOldImei && z3.b_4 || z3.c) {
                    String oaid = t3.n(context);
                    if (!TextUtils.isEmpty(oaid)) {
                        deviceInfo.w += ("|oaid=" + oaid);
                    }
                }

                // All values from t3.j are joined with commas and appended only when non-empty;
                // the meid part below follows the same rule.
                String imeiFrist = t3.j(context, ",");
                if (!TextUtils.isEmpty(imeiFrist)) {
                    deviceInfo.w += ("|multiImeis=" + imeiFrist);
                }

                String meidString = t3.y(context);
                if (!TextUtils.isEmpty(meidString)) {
                    deviceInfo.w += ("|meid=" + meidString);
                }

                // Unlike the parts above, the serial part is always appended, even when t3.q
                // returns nothing.
                deviceInfo.w += ("|serial=" + t3.q(context));

                try {
                    TextUtils.isEmpty("");
                } catch (Throwable th2) {
                }
                if (!TextUtils.isEmpty("")) {
                    deviceInfo.w += "|adiuExtras=";
                }

                // The final suffix has the form
                // "aid=…|oaid=…|multiImeis=…|meid=…|serial=…|storage=…|ram=…|arch=…", with the
                // optional parts left out when empty.
                StringBuilder extras = new StringBuilder().append(deviceInfo.w).append("|storage=").append(t3.m())
                        .append("|ram=");
                // The total RAM in MB is cached in the static t3.p, and 0 means not yet known.
                // When the ActivityManager is missing, ram stays 0, nothing is cached and the next
                // call tries again.
                int cachedRam = t3.p;
                if (cachedRam != 0) {
                    ram = cachedRam;
                } else {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    if (activityManager != null) {
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        // total memory in MB
                        ram = (int) (memoryInfo.totalMem / 1024L) / 1024;
                        t3.p = ram;
                    }
                }
                extras.append(ram).append("|arch=");
                String arch;
                // The architecture is cached in the static t3.q. When os.arch is null, "null" is
                // appended and the cache stays empty, so it is read again next time.
                if (!TextUtils.isEmpty(t3.q)) {
                    arch = t3.q;
                } else {
                    arch = System.getProperty("os.arch");
                    t3.q = arch;
                }
                deviceInfo.w = extras.append(arch).toString();

                return buildEncryptedInfo(deviceInfo);
            } catch (Throwable e) {
                c4.c(e, "CI", "gz");
                return null;
            }
        }

        /**
         * 读取缓存的数据 异常返回空数组
         */
        public static byte[] readCachedPayloads(b.l.p cache, x conf, List<String> keys) {
            try {
                File cacheDir = cache.f;
                if (cacheDir != null && cacheDir.exists()) {
                    String[] files = cacheDir.list();
                    int size = 0;
                    for (String f : files) {
                        if (f.contains(".0")) {
                            String key = f.split("\\.")[0];
                            byte[] data = readEntryBytes(cache, key);
                            size += data.length;
                            if (size > conf.f.d()) {
                                break;
                            }
                            keys.add(key);
                            conf.g.b(data);
                        }
                    }
                    // Each handler in the chain processes the result of the previous one.
                    i0 handler = conf.g;
                    // For a chain g → h → end, g.a(g.b_4) runs first, its result is stored in
                    // h.b_4, and h.a(h.b_4) is returned; a chain of one handler returns its own
                    // result.
                    while (true) {
                        byte[] result = handler.a(handler.b_4);
                        handler = handler.a;
                        if (handler == null) {
                            return result;
                        }
                        handler.b_4 = result;
                    }
                }
            } catch (Throwable e) {
                b.l.c_2.g(e, "leg", "gCo");
            }
            return new byte[0];

        }
        /**
         * 根据key读取缓存内容
         */
        public static byte[] readEntryBytes(b.l.p cache, String key) {
            byte[] content = new byte[0];
            b.l.p.e_2 cacheFile = null;
            InputStream stream = null;
            try {
                cacheFile = cache.b(key);
                if (cacheFile == null) {
                    return content;
                }

                stream = cacheFile.a[0];
                if (stream == null) {
                    return content;
                }
                content = new byte[stream.available()];
                stream.read(content);
            } catch (Throwable e) {
                b.l.c_2.g(e, "sui", "rdS");
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (cacheFile != null) {
                    try {
                        cacheFile.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            return content;
        }
        @ColorInt
        public static int compositeColor(@ColorInt int backgroundColor, @ColorInt int foregroundColor,
                                         @FloatRange(from = 0.0, to = 1.0) float factor) {
            // Scales only the foreground's alpha by factor and then composites it over the
            // background. A foreground alpha of 200 with factor 0.5 becomes 100; factor 0 leaves
            // the background colour unchanged.
            int alpha = Math.round(Color.alpha(foregroundColor) * factor);
            int opaqueForegroundColor = ColorUtils.setAlphaComponent(foregroundColor, alpha);
            return ColorUtils.compositeColors(opaqueForegroundColor, backgroundColor);
        }
        public static AnimatableFloatValue parseScaleKeyframes(AnimationJsonReader reader, Composition composition, boolean isDp)
                throws AnimationParseException {
            // Parses float keyframes, multiplying values by the display's dp scale when isDp is
            // set and by 1 otherwise.
            return new AnimatableFloatValue(KeyframesParser.parse(reader, composition, isDp ? DisplayUtils.dpScale() : 1f, FloatParser.INSTANCE));
        }
        public static Comparator<TTBaseAd> defaultComparator;
        /**
         * Created on first use and cached in a static field, so later calls return the same
         * comparator instance.
         */
        public static Comparator<TTBaseAd> getDefaultComparator() {
            if (defaultComparator != null) {
                return defaultComparator;
            }
            defaultComparator = new b.f.c.b.a.f_2();
            return defaultComparator;
        }
        public static AnimatablePointValue parseScalarKeyframes(AnimationJsonReader reader, Composition composition)
                throws AnimationParseException {
            // Parses point keyframes with values always multiplied by the dp scale.
            return new AnimatablePointValue(KeyframesParser.parse(reader, composition, DisplayUtils.dpScale(), PointFParser.INSTANCE));
        }
        @NonNull
        public static CornerTreatment createCornerTreatment(int cornerFamily) {
            switch(cornerFamily) {
                case 0:
                    return new RoundedCornerTreatment();
                case 1:
                    return new CutCornerTreatment();
                default:
                    return new RoundedCornerTreatment();
            }
        }
        /**
         * A signing block needs at least its 8-byte leading size plus the 24-byte footer, hence 32
         * bytes before the central directory.
         */
        private static final int APK_SIG_BLOCK_MIN_SIZE = 32;
        /**
         * These two little-endian longs must appear at offsets 8 and 16 of the footer that
         * findApkSigningBlock reads.
         */
        private static final long APK_SIG_BLOCK_MAGIC_LO = 2334950737559900225L;
        private static final long APK_SIG_BLOCK_MAGIC_HI = 3617552046287187010L;
        /**
         * Expects the file to end with the bytes of b.k.a.a.a_2.a, preceded by a two-byte
         * little-endian length and, before that, the channel text of that length. For a 1000-byte
         * file and an 8-byte marker, the marker starts at 992, the length sits at 990–991, and a
         * length of 12 means the channel occupies 978–989. It is decoded as UTF-8. The file is
         * always closed.
         */
        public static String readApkChannel(File apkFile) throws Exception {
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(apkFile, "r");
                long fileLength = raf.length();
                byte[] magicBuf = new byte[b.k.a.a.a_2.a.length];
                long magicStart = fileLength - b.k.a.a.a_2.a.length;
                raf.seek(magicStart);
                raf.readFully(magicBuf);
                boolean isMagicMatch = true;
                if (magicBuf.length == b.k.a.a.a_2.a.length) {
                    for (int i = 0; i < b.k.a.a.a_2.a.length; i++) {
                        if (magicBuf[i] != b.k.a.a.a_2.a[i]) {
                            isMagicMatch = false;
                            break;
                        }
                    }
                } else {
                    isMagicMatch = false;
                }
                if (!isMagicMatch) {
                    throw new Exception("zip v1 magic not found");
                }
                // 读取channel长度
                long channelLengthIndex = magicStart - 2;
                byte[] lengthBuf = new byte[2];
                raf.seek(channelLengthIndex);
                raf.readFully(lengthBuf);
                // Read as a signed short, so a length above 32767 comes out negative and is
                // rejected with zero by the check below.
                short channelLength = ByteBuffer.wrap(lengthBuf).order(ByteOrder.LITTLE_ENDIAN)
                        .getShort(0);
                if (channelLength <= 0) {
                    throw new Exception("zip channel info not found");
                }
                // 读取channel
                long channelStartIndex = channelLengthIndex - channelLength;
                byte[] channelBuf = new byte[channelLength];
                raf.seek(channelStartIndex);
                raf.readFully(channelBuf);
                String result =new String(channelBuf, "UTF-8");
                return result;
            } finally {
                if (raf != null) {
                    raf.close();
                }
            }
        }
        /**
         * Reads the 24-byte footer just before the central directory, checks the magic and the
         * size range, then reads the whole block and checks that its leading size equals the
         * footer's. The block's full length is that size + 8, because the size excludes its own
         * 8-byte field. For example, a central directory at 10000 with size 4088 gives a 4096-byte
         * block starting at 5904. The buffer is returned together with that file offset.
         */
        public static b.k.a.a.b_2<ByteBuffer, Long> findApkSigningBlock(
                RandomAccessFile apk, long centralDirOffset) throws b.k.a.a.c.a_2, IOException {
            // FORMAT:
            // OFFSET       DATA TYPE  DESCRIPTION
            // * @+0  bytes uint64:    size in bytes (excluding this field)
            // * @+8  bytes payload
            // * @-24 bytes uint64:    size in bytes (same as the one above)
            // * @-16 bytes uint128:   magic

            if (centralDirOffset < APK_SIG_BLOCK_MIN_SIZE) {
                throw new b.k.a.a.c.a_2(
                        "APK too small for APK Signing Block. ZIP Central Directory offset: "
                                + centralDirOffset);
            }
            // Read the magic and offset in file from the footer section of the block:
            // * uint64:   size of block
            // * 16 bytes: magic
            ByteBuffer footer = ByteBuffer.allocate(24);
            footer.order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(centralDirOffset - footer.capacity());
            apk.readFully(footer.array(), footer.arrayOffset(), footer.capacity());
            if ((footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO)
                    || (footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI)) {
                throw new b.k.a.a.c.a_2("No APK Signing Block before ZIP Central Directory");
            }
            // Read and compare size fields
            long apkSigBlockSizeInFooter = footer.getLong(0);
            // The lower bound 24 is the footer the size itself covers; the upper bound keeps size
            // + 8 within int range for the allocation below.
            if ((apkSigBlockSizeInFooter < footer.capacity())
                    || (apkSigBlockSizeInFooter > Integer.MAX_VALUE - 8)) {
                throw new b.k.a.a.c.a_2("APK Signing Block size out of range: "
                        + apkSigBlockSizeInFooter);
            }
            int totalSize = (int) (apkSigBlockSizeInFooter + 8);
            long apkSigBlockOffset = centralDirOffset - totalSize;
            // A size larger than the bytes before the central directory would put the block before
            // the file start.
            if (apkSigBlockOffset < 0) {
                throw new b.k.a.a.c.a_2(
                        "APK Signing Block offset out of range: " + apkSigBlockOffset);
            }
            ByteBuffer apkSigBlock = ByteBuffer.allocate(totalSize);
            apkSigBlock.order(ByteOrder.LITTLE_ENDIAN);
            apk.seek(apkSigBlockOffset);
            apk.readFully(apkSigBlock.array(), apkSigBlock.arrayOffset(), apkSigBlock.capacity());
            long apkSigBlockSizeInHeader = apkSigBlock.getLong(0);
            if (apkSigBlockSizeInHeader != apkSigBlockSizeInFooter) {
                throw new b.k.a.a.c.a_2(
                        "APK Signing Block sizes in header and footer do not match: "
                                + apkSigBlockSizeInHeader + " vs " + apkSigBlockSizeInFooter);
            }
            return new b.k.a.a.b_2<>(apkSigBlock, apkSigBlockOffset);
        }
        /**
         * Acts only on a background of type b.h.a.b.v.g_2. It writes the new value into state.o
         * and calls w() only when the value actually changes, so repeated calls with the same
         * elevation do nothing.
         */
        public static void setShadowElevation(@NonNull View view, float shadowElevation) {
            Drawable background = view.getBackground();
            if (background instanceof b.h.a.b.v.g_2) {
                b.h.a.b.v.g_2 shapeDrawable = (b.h.a.b.v.g_2) background;
                b.h.a.b.v.g_2.b_2 state = shapeDrawable.c;
                if (state.o != shadowElevation) {
                    state.o = shadowElevation;
                    shapeDrawable.w();
                }
            }
        }
        /**
         * Compares against each child's left, top, right and bottom in the RecyclerView's own
         * coordinates, edges included; a point on a shared edge goes to the later, top-most child.
         * Returns null when no child contains the point.
         */
        public static RecyclerView.ViewHolder findChildViewHolderAt(@NonNull RecyclerView rv, float x, float y) {
            // Children are checked from the top-most one down.
            for (int i = rv.getChildCount() - 1; i >= 0; i--) {
                View v = rv.getChildAt(i);
                if (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
                    return rv.getChildViewHolder(v);
                }
            }
            return null;
        }
        /**
         * Only when drawable.c.b is non-null with its a flag set, sums ViewCompat elevation over
         * every View ancestor up to the root, e.g. parents at 4 and 2 give 6. The sum is stored in
         * c.n, and w() is called only when it differs from the stored value.
         */
        public static void updateParentElevation(@NonNull View view, @NonNull b.h.a.b.v.g_2 drawable) {
            boolean insideCollapsingToolbarLayout = drawable.c.b != null && drawable.c.b.a;
            if (insideCollapsingToolbarLayout) {
                float accumulatedElevation = 0;
                ViewParent parent = view.getParent();
                while (parent instanceof View) {
                    View parentView = (View) parent;
                    accumulatedElevation += ViewCompat.getElevation(parentView);
                    parent = parent.getParent();
                }
                if (drawable.c.n != accumulatedElevation) {
                    drawable.c.n = accumulatedElevation;
                    drawable.w();
                }
            }
        }
        /**
         * Supports LinearLayoutManager and its subclasses only; other managers or none give
         * NO_POSITION. With fullyVisible, the children are scanned in index order through
         * findVisibleChild; otherwise the manager's own first-visible lookup is used.
         */
        public static int findFirstVisiblePosition(@NonNull RecyclerView rv, boolean fullyVisible) {
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                if (fullyVisible) {
                    View childView = findVisibleChild(
                            linearManager, 0, linearManager.getChildCount(), true, false);
                    return childView != null ? linearManager.getPosition(childView) : RecyclerView.NO_POSITION;
                }
                return linearManager.findFirstVisibleItemPosition();
            }
            return RecyclerView.NO_POSITION;
        }
        /**
         * Walks from adapter through successive g_2 adapters, each c call mapping the position to
         * the next adapter and position, and records every adapter passed in output.a. The walk
         * stops at searchAdapter, at a non-g_2 adapter or at a null result. The result is
         * NO_POSITION, with output cleared, when searchAdapter was given but not reached, when tag
         * is non-null, or when any mapping fails.
         */
        public static int resolveAdapterPosition(@Nullable RecyclerView.Adapter adapter, @Nullable RecyclerView.Adapter searchAdapter, @Nullable Object tag, int position, @Nullable b.j.a.a.a.a.a_2 output) {
            b.j.a.a.a.a.e_2 resolveResult = new b.j.a.a.a.a.e_2();
            if (output != null) {
                output.a.clear();
            }
            if (adapter == null) {
                return RecyclerView.NO_POSITION;
            }
            if (output != null) {
                b.j.a.a.a.a.b_2 currentAdapterData = new b.j.a.a.a.a.b_2(adapter, null);
                output.a.add(currentAdapterData);
            }
            // For example, starting at g_2 adapter P with position 5, if P maps it to adapter Q at
            // 2 and Q is not g_2, then with no searchAdapter the result is 2 and output holds [P,
            // Q].
            while (position != RecyclerView.NO_POSITION && adapter != searchAdapter) {
                if (!(adapter instanceof b.j.a.a.a.a.g_2)) {
                    if (searchAdapter != null) {
                        // We haven't found the specified parent in its children adapters tree.
                        position = RecyclerView.NO_POSITION;
                    }
                    break;
                }

                b.j.a.a.a.a.g_2 nestedAdapter = (b.j.a.a.a.a.g_2) adapter;
                // The method fills the output with the position and adapter we found.
                resolveResult.a = null;
                resolveResult.b = RecyclerView.NO_POSITION;
                nestedAdapter.c(resolveResult, position);

                position = resolveResult.b;
                // Getting a non-null adapter and a non RecyclerView.NO_POSITION position means that
                // we found a parent adapter.
                boolean parentAdapterFound = resolveResult.a != null && position != RecyclerView.NO_POSITION;
                if (parentAdapterFound && output != null) {
                    b.j.a.a.a.a.b_2 parentAdapter = new b.j.a.a.a.a.b_2(resolveResult.a, null);
                    output.a.add(parentAdapter);
                }
                adapter = resolveResult.a;
                // If the method returned a null adapter we stop.
                if (adapter == null) {
                    break;
                }
            }
            if (searchAdapter != null && adapter != searchAdapter) {
                // We haven't found the specified parent in its parents tree.
                position = RecyclerView.NO_POSITION;
            }
            if (tag != null) {
                position = RecyclerView.NO_POSITION;
            }
            if (position == RecyclerView.NO_POSITION && output != null) {
                // Clearing the output, single positions are not translated.
                output.a.clear();
            }
            return position;
        }

        /**
         * Performs the same walk as resolveAdapterPosition without a target. It then returns the
         * first adapter on the recorded path, starting with the one passed in, that is an instance
         * of type. A walk ending at NO_POSITION, or no matching adapter, gives null. For a path
         * [P, Q] where only Q matches, Q is returned.
         */
        public static <T> T findAdapterOfType(@Nullable RecyclerView.Adapter adapter, @NonNull Class<T> type, int position) {
            // Create the output list that holds the adapter parents tree.
            ArrayList<b.j.a.a.a.a.b_2> output = new ArrayList<>();
            b.j.a.a.a.a.e_2 resolveResult = new b.j.a.a.a.a.e_2();
            output.clear();
            b.j.a.a.a.a.b_2 rootAdapter = new b.j.a.a.a.a.b_2(adapter, null);
            output.add(rootAdapter);

            // Walk the adapters tree
            while (position != RecyclerView.NO_POSITION && adapter instanceof b.j.a.a.a.a.g_2) {
                b.j.a.a.a.a.g_2 nestedAdapter = (b.j.a.a.a.a.g_2) adapter;
                // The method fills the output with the position and adapter we found.
                resolveResult.a = null;
                resolveResult.b = RecyclerView.NO_POSITION;
                nestedAdapter.c(resolveResult, position);

                position = resolveResult.b;
                // Getting a non-null adapter and a non RecyclerView.NO_POSITION position means that
                // we found a parent adapter.
                boolean parentAdapterFound = resolveResult.a != null && position != RecyclerView.NO_POSITION;
                if (parentAdapterFound) {
                    b.j.a.a.a.a.b_2 parentAdapter = new b.j.a.a.a.a.b_2(resolveResult.a, null);
                    output.add(parentAdapter);
                }
                adapter = resolveResult.a;
                // If the method returned a null adapter we stop.
                if (adapter == null) {
                    break;
                }
            }
            if (position == RecyclerView.NO_POSITION) {
                output.clear();
            }
            T resultAdapter = null;

            if (position != RecyclerView.NO_POSITION) {
                for (b.j.a.a.a.a.b_2 adapterData : output) {
                    if (type.isInstance(adapterData.a)) {
                        resultAdapter = type.cast(adapterData.a);
                        break;
                    }
                }
            }
            return resultAdapter;
        }
        /**
         * Works on a path recorded in output.a by resolveAdapterPosition. A null parentAdapter
         * means the last entry and a null nestedAdapter means entry 0; otherwise each is located
         * by identity, the last occurrence winning. Each entry below the parent index was recorded
         * as the adapter whose c produced the next entry, so it is a g_2 and the cast holds.
         */
        public static int resolveNestedPosition(@NonNull b.j.a.a.a.a.a_2 output, @Nullable RecyclerView.Adapter parentAdapter, @Nullable RecyclerView.Adapter nestedAdapter, int position) {
            List<b.j.a.a.a.a.b_2> adapters = output.a;
            final int elementsCount = adapters.size();

            int originalParentAdapterIndex;
            if (parentAdapter == null) {
                originalParentAdapterIndex = elementsCount - 1;
            } else {
                originalParentAdapterIndex = RecyclerView.NO_POSITION;
            }

            int originalNestedAdapterIndex;
            if (nestedAdapter == null) {
                originalNestedAdapterIndex = 0;
            } else {
                originalNestedAdapterIndex = RecyclerView.NO_POSITION;
            }

            // Find the expected adapters.
            if (parentAdapter != null || nestedAdapter != null) {
                for (int i = 0; i < elementsCount; i++) {
                    b.j.a.a.a.a.b_2 data = adapters.get(i);
                    if (parentAdapter != null) {
                        if (data.a == parentAdapter) {
                            originalParentAdapterIndex = i;
                        }
                    }
                    if (nestedAdapter != null) {
                        if (data.a == nestedAdapter) {
                            originalNestedAdapterIndex = i;
                        }
                    }
                }
            }

            // Requires both indices found and the nested one not above the parent one. For path
            // [P0, Q1, R2] with both adapters null, the position goes through Q1.m(R2, pos) and
            // then P0.m(Q1, pos). The first NO_POSITION ends the walk and is returned.
            if (originalParentAdapterIndex != RecyclerView.NO_POSITION && originalNestedAdapterIndex != RecyclerView.NO_POSITION
                    && originalNestedAdapterIndex <= originalParentAdapterIndex) {
                // Wrap the position step by step, from the deeper entry of the path up to the other one.
                int pos = position;
                List<b.j.a.a.a.a.b_2> traversalList = output.a;
                int index = originalParentAdapterIndex;
                while (index > originalNestedAdapterIndex) {
                    b.j.a.a.a.a.b_2 segment = traversalList.get(index);
                    index--;
                    b.j.a.a.a.a.g_2 wrapper = (b.j.a.a.a.a.g_2) traversalList.get(index).a;
                    pos = wrapper.m(segment, pos);
                    if (pos == RecyclerView.NO_POSITION) {
                        break;
                    }
                }
                return pos;
            }
            // We failed at finding the original adapters and positions
            return RecyclerView.NO_POSITION;
        }
        /**
         * maxCommentSize must lie in [0, 65535]; files under 22 bytes, the fixed record size, give
         * null. The last min(maxCommentSize, fileSize − 22) + 22 bytes are read, and the record is
         * searched from the latest possible start backwards. A candidate counts only when its
         * signature matches and its comment-length field equals the number of bytes after the
         * record. A little-endian slice starting at the record is returned with its absolute file
         * offset.
         */
        public static b.k.a.a.b_2<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile apk, int maxCommentSize) throws IOException {
            if ((maxCommentSize < 0) || (maxCommentSize > 0xffff)) {
                throw new IllegalArgumentException("maxCommentSize: " + maxCommentSize);
            }

            long fileSize = apk.length();
            if (fileSize < 22) {
                return null; // File too small to contain End of Central Directory
            }

            // Read the tail of the file that may hold the record and its comment.
            ByteBuffer buffer = ByteBuffer.allocate((int) Math.min(maxCommentSize, fileSize - 22) + 22);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            long bufferOffsetInFile = fileSize - buffer.capacity();
            apk.seek(bufferOffsetInFile);
            apk.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
            checkByteOrderLittleEndian(buffer);

            int eocdOffsetInBuffer = -1;
            int capacity = buffer.capacity();
            if (capacity >= 22) {
                int maxCommentLength = capacity - 22;
                int scanLimit = Math.min(maxCommentLength, 0xffff);
                for (int expectedCommentLength = 0; expectedCommentLength <= scanLimit; expectedCommentLength++) {
                    int candidate = maxCommentLength - expectedCommentLength;
                    // The record signature must be followed by a matching comment length.
                    if (buffer.getInt(candidate) == 101010256
                            && (buffer.getShort(candidate + 20) & 0xffff) == expectedCommentLength) {
                        eocdOffsetInBuffer = candidate;
                        break;
                    }
                }
            }
            if (eocdOffsetInBuffer == -1) {
                return null;
            }
            ((Buffer) buffer).position(eocdOffsetInBuffer);
            ByteBuffer eocd = buffer.slice();
            eocd.order(ByteOrder.LITTLE_ENDIAN);
            return new b.k.a.a.b_2<>(eocd, bufferOffsetInFile + eocdOffsetInBuffer);
        }
        /**
         * Takes the bytes between the leading 8-byte size and the 24-byte footer and splits them
         * into entries. Each entry is an 8-byte length (at least 4, at most the bytes remaining),
         * a 4-byte id and a value of length − 4 bytes. For example, a length of 12 gives an id
         * plus an 8-byte value, and the next entry starts 12 bytes after the length field. Values
         * are slices over the same content, keyed by id in file order; a repeated id keeps its
         * first position with the later value.
         */
        public static Map<Integer, ByteBuffer> parseIdValuePairs(ByteBuffer apkSigningBlock) throws b.k.a.a.c.a_2 {
            if (apkSigningBlock.order() != ByteOrder.LITTLE_ENDIAN) {
                throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
            }

            // FORMAT:
            // uint64:  size (excluding this field)
            // repeated ID-value pairs:
            //     uint64:           size (excluding this field)
            //     uint32:           ID
            //     (size - 4) bytes: value
            // uint64:  size (same as the one above)
            // uint128: magic
            int end = apkSigningBlock.capacity() - 24;
            if (end < 8) {
                throw new IllegalArgumentException("end < start: " + end + " < " + 8);
            }
            int capacity = apkSigningBlock.capacity();
            if (end > apkSigningBlock.capacity()) {
                throw new IllegalArgumentException("end > capacity: " + end + " > " + capacity);
            }
            int originalLimit = apkSigningBlock.limit();
            int originalPosition = apkSigningBlock.position();
            int entryCount = 0;
            // Read the block excluding the following fields: entries size in bytes, and footer.
            ByteBuffer pairs;
            // Position and limit of the caller's buffer are changed only to take the slice and are
            // restored in finally, so the caller sees its buffer unchanged even if slicing fails.
            try {
                ((Buffer) apkSigningBlock).position(0);
                ((Buffer) apkSigningBlock).limit(end);
                ((Buffer) apkSigningBlock).position(8);
                pairs = apkSigningBlock.slice();
                pairs.order(apkSigningBlock.order());
            } finally {
                ((Buffer) apkSigningBlock).position(0);
                ((Buffer) apkSigningBlock).limit(originalLimit);
                ((Buffer) apkSigningBlock).position(originalPosition);
            }
            Map<Integer, ByteBuffer> idToValue = new LinkedHashMap<Integer, ByteBuffer>();
            while (pairs.hasRemaining()) {
                entryCount++;
                if (pairs.remaining() < 8) {
                    throw new b.k.a.a.c.a_2(
                            "Insufficient data to read size of APK Signing Block entry #"
                                    + entryCount);
                }
                long lenLong = pairs.getLong();
                if ((lenLong < 4) || (lenLong > Integer.MAX_VALUE)) {
                    throw new b.k.a.a.c.a_2("APK Signing Block entry #" + entryCount
                            + " size out of range: " + lenLong);
                }
                int len = (int) lenLong;
                int nextEntryPos = pairs.position() + len;
                if (len > pairs.remaining()) {
                    throw new b.k.a.a.c.a_2("APK Signing Block entry #" + entryCount
                            + " size out of range: " + len + ", available: " + pairs.remaining());
                }
                int id = pairs.getInt();
                int valueSize = len - 4;
                if (valueSize < 0) {
                    throw new IllegalArgumentException("size: " + valueSize);
                }
                // The limit is narrowed to the value's end just long enough to slice it, then
                // restored, so the loop keeps reading the remaining entries.
                int pairsLimit = pairs.limit();
                int valueStart = pairs.position();
                int valueEnd = valueSize + valueStart;
                if (valueEnd < valueStart || valueEnd > pairsLimit) {
                    throw new BufferUnderflowException();
                }
                ((Buffer) pairs).limit(valueEnd);
                ByteBuffer value;
                try {
                    value = pairs.slice();
                    value.order(pairs.order());
                    ((Buffer) pairs).position(valueEnd);
                } finally {
                    ((Buffer) pairs).limit(pairsLimit);
                }
                idToValue.put(id, value);
                if (id == 1896449818) {
                    System.out.println("find V2 signature block Id : 1896449818");
                }
                ((Buffer) pairs).position(nextEntryPos);
            }
            // A block with no entries at all is rejected rather than returned as an empty map.
            if (idToValue.isEmpty()) {
                throw new b.k.a.a.c.a_2("not have Id-Value Pair in APK Signing Block entry #" + entryCount);
            }
            return idToValue;
        }
        /**
         * Returns null for a path that is missing or not a regular file. Otherwise it locates the
         * end record, first assuming no comment and then allowing the largest comment, and rejects
         * ZIP64 files. It then derives the central directory offset and returns the signing block
         * buffer that ends there. The file is closed in every case.
         */
        public static ByteBuffer readApkSigningBlock(File apkFile) throws b.k.a.a.c.a_2, IOException {
            if (!apkFile.exists() || !apkFile.isFile()) {
                return null;
            }
            RandomAccessFile apk = null;
            try {
                apk = new RandomAccessFile(apkFile, "r");
                b.k.a.a.b_2 eocdAndOffsetInFile = null;
                if (apk.length() >= 22) {
                    eocdAndOffsetInFile = findEndOfCentralDirectory(apk, 0);
                    if (eocdAndOffsetInFile == null) {
                        // Attempt to find the EoCD with the maximum-length comment
                        eocdAndOffsetInFile = findEndOfCentralDirectory(apk, 0xffff);
                    }
                }
                if (eocdAndOffsetInFile == null) {
                    throw new b.k.a.a.c.a_2("Not an APK file: ZIP End of Central Directory record not found");
                }

                ByteBuffer eocd = (ByteBuffer) eocdAndOffsetInFile.a;
                long eocdOffset = (Long) eocdAndOffsetInFile.b_4;

                // A ZIP64 End of Central Directory Locator right before the EoCD means ZIP64.
                boolean zip64 = false;
                long locatorOffset = eocdOffset - 20;
                if (locatorOffset >= 0) {
                    apk.seek(locatorOffset);
                    if (apk.readInt() == 1347094023) {
                        zip64 = true;
                    }
                }
                if (zip64) {
                    throw new b.k.a.a.c.a_2("ZIP64 APK not supported");
                }
                // Find the APK Signing Block. The block immediately precedes the Central Directory.
                return (ByteBuffer) findApkSigningBlock(apk, getCentralDirectoryOffset(eocd, eocdOffset)).a;
            } finally {
                if (apk != null) {
                    apk.close();
                }
            }
        }
        /**
         * Reads the unsigned 32-bit central directory offset at +16 and its size at +12, relative
         * to the slice's position. The offset must lie before the end record, and offset + size
         * must land exactly on it; for example, offset 90000 with size 9978 passes only for an end
         * record at 99978.
         */
        public static long getCentralDirectoryOffset(ByteBuffer eocd, long eocdOffsetInFile) throws b.k.a.a.c.a_2 {
            checkByteOrderLittleEndian(eocd);

            // Read the offset of the Central Directory as reported in the EoCD.
            long centralDirectoryOffset = eocd.getInt(eocd.position() + 16) & 0xffffffffL;

            // Check that the EoCD reported CD offset matches the actual offset in the file
            if (centralDirectoryOffset >= eocdOffsetInFile) {
                throw new b.k.a.a.c.a_2("ZIP Central Directory offset out of range: "
                        + centralDirectoryOffset
                        + ". ZIP End of Central Directory offset: "
                        + eocdOffsetInFile);
            }
            checkByteOrderLittleEndian(eocd);
            long centralDirectorySizeBytes = 0xffffffffL & eocd.getInt(eocd.position() + 12);

            if (centralDirectoryOffset + centralDirectorySizeBytes != eocdOffsetInFile) {
                throw new b.k.a.a.c.a_2(
                        "ZIP Central Directory is not immediately followed by End of Central"
                                + " Directory");
            }
            return centralDirectoryOffset;
        }
        @ColorInt
        public static int getViewThemeColor(@NonNull View view, @AttrRes int themeAttr) {
            return requireThemeColor(view.getContext(), themeAttr, view.getClass().getCanonicalName());
        }
        /**
         * A null message returns null. The digest is taken over the bytes y3.k produces for the
         * text, and an unknown algorithm propagates as NoSuchAlgorithmException.
         */
        public static byte[] md5Bytes(String msg) throws NoSuchAlgorithmException {
            byte[] digest = null;
            if (msg == null) {
                return null;
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(y3.k(msg));
            digest = md.digest();
            return digest;
        }
        /**
         * A failed digest falls back to an empty array, so y3.t still gets input; only a failure
         * inside y3.t, or a null input, returns null.
         */
        public static String toMd5String(String s) {
            String r = null;
            byte[] bs;
            if (s == null) {
                return null;
            }
            try {
                bs = md5Bytes(s);
            } catch (Throwable throwable) {
                c4.c(throwable, "MD5", "gmb");
                bs = new byte[0];
            }
            try {
                r = y3.t(bs);
            } catch (Throwable throwable) {
                c4.c(throwable, "ut", "h2s");
            }
            return r;
        }
        private static final String EMPTY_STRING = "";
        private static final String ADAPTER_PACKAGE = "com.bytedance.msdk.adapter.";
        /**
         * 组装反射adapter的类
         */
        public static String buildAdapterClassName(String classFormat, String sdk, String className) {
            String classSubName = String.format(classFormat, sdk, className);
            StringBuilder sb = new StringBuilder();
            sb.append(ADAPTER_PACKAGE);
            if (!TextUtils.isEmpty(sdk)) {
                if (sdk.equalsIgnoreCase("gdt")) {
                    sdk = "gdt";
                } else if (sdk.equalsIgnoreCase("admob")) {
                    sdk = "admob";
                } else if (sdk.equalsIgnoreCase("pangle")) {
                    sdk = "pangle";
                } else if (sdk.equalsIgnoreCase("mintegral")) {
                    sdk = "mintegral";
                } else if (sdk.equalsIgnoreCase("unity")) {
                    sdk = "unity";
                } else if (sdk.equalsIgnoreCase("baidu")) {
                    sdk = "baidu";
                } else if (sdk.equalsIgnoreCase("ks")) {
                    sdk = "ks";
                } else if (sdk.equalsIgnoreCase("sigmob")) {
                    sdk = "sigmob";
                } else if (sdk.equalsIgnoreCase("klevin")) {
                    sdk = "klevin";
                }
            }
            sb.append(sdk).append(".").append(classSubName);
            return sb.toString();
        }

        /**
         * Only when t3.t(context) returns 0, asks the default ProxySelector for a fixed URI and
         * returns the first proxy if it is not DIRECT. Otherwise, or on any error, which is
         * logged, it returns null.
         */
        public static Proxy getSystemProxy(Context context) {
            Proxy proxy = null;
            try {
                URI uri = new URI("http://restapi.amap.com");
                if (t3.t(context) == 0) {
                    try {
                        List<Proxy> proxyList = ProxySelector.getDefault().select(uri);
                        if (proxyList != null && !proxyList.isEmpty()) {
                            Proxy p = proxyList.get(0);
                            if (p != null && p.type() != Proxy.Type.DIRECT) {
                                proxy = p;
                            }
                        }
                    } catch (Throwable t1) {
                        b.l.c_2.g(t1, "pu", "gpsc");
                    }
                }
            } catch (Throwable e) {
                b.l.c_2.g(e, "pu", "gp");
            }

            return proxy;
        }
        /**
         * Codes the manager type and orientation as linear 0/1, grid 2/3 and staggered 4/5
         * (horizontal/vertical), and −1 for anything else. Grid is tested before linear because
         * GridLayoutManager extends LinearLayoutManager. toOrientationFlag maps these codes back.
         */
        public static int getOrientationType(@NonNull RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL
                        ? 2 : 3;
            } else if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL
                        ? 0 : 1;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL
                        ? 4 : 5;
            }

            return -1;
        }
        /**
         * Returns the manager's orientation constant, or −1 for a missing or unsupported manager.
         */
        public static int getLayoutOrientation(@NonNull RecyclerView recyclerView) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            if (layoutManager instanceof GridLayoutManager) {
                return ((GridLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            }

            return -1;
        }
        /**
         * Synchronised on the class, so it never runs at the same time as persistAdInfos, which
         * also goes through o1.a().
         */
        public static synchronized short lookupShortValue(long id) {
            return o1.b(o1.a().c, id);
        }
        /**
         * 获取当前 Holder 占据的 spanSize 的数目
         */
        public static int getItemSpanSize(@Nullable RecyclerView.ViewHolder viewHolder) {
            if (viewHolder == null) {
                return -1;
            }
            View child = viewHolder.itemView;
            if (!ViewCompat.isLaidOut(child)) {
                child = null;
            }
            if (child == null) {
                return -1;
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();

            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                // 当前 item 独占一行的情况
                if (((StaggeredGridLayoutManager.LayoutParams) layoutParams).isFullSpan()) {
                    return getSpanCountOf((RecyclerView) child.getParent());
                }
                // 当前 item 不独占一行的情况
                return 1;
            } else if (layoutParams instanceof GridLayoutManager.LayoutParams) {
                return ((GridLayoutManager.LayoutParams) layoutParams).getSpanSize();
            } else if (layoutParams instanceof RecyclerView.LayoutParams) {
                return 1;
            }

            return -1;
        }
        /**
         * Only stages the value on the editor; nothing is saved until applyPrefs or a commit runs.
         * Errors are logged and dropped.
         */
        public static void setPrefsInt(SharedPreferences.Editor editor, String key, int value) {
            try {
                editor.putInt(key, value);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "setPrefsInt");
            }
        }
        @Nullable
        public static TextView findTitleView(@NonNull Toolbar toolbar, CharSequence title) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View childView = toolbar.getChildAt(i);
                if (childView instanceof TextView) {
                    TextView textView = (TextView) childView;
                    if (TextUtils.equals(textView.getText(), title)) {
                        return textView;
                    }
                }
            }

            return null;
        }
        public static void setPrefsLong(SharedPreferences.Editor editor, String key, long value) {
            try {
                editor.putLong(key, value);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "setPrefsLong");
            }
        }
        public static void setPrefsString(SharedPreferences.Editor editor, String key, String value) {
            try {
                editor.putString(key, value);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "setPrefsStr");
            }
        }
        /**
         * Detection rests only on the EMUI version property being non-empty, read through
         * getSystemProperty.
         */
        public static boolean isEmui() {
            return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui", ""));
        }
        public static void setPrefsBoolean(SharedPreferences.Editor editor, String key, boolean value) {
            try {
                editor.putBoolean(key, value);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "updatePrefsBoolean");
            }
        }
        /**
         * Writes a one-byte length followed by the y3.k bytes of the text. The length is the
         * platform default byte count, capped at 255, and 255 cast to byte is −1 as a signed
         * value. Null or empty text writes a zero length and no bytes, so both decode the same.
         */
        public static void writeLengthPrefixedString(ByteArrayOutputStream bos, String content) {
            if (!TextUtils.isEmpty(content)) {
                int len = 0;
                if (content.getBytes().length > 255) {
                    len = 255;
                } else {
                    len = content.getBytes().length;
                }
                y3.f(bos, (byte) len, y3.k(content));
            } else {
                y3.f(bos, (byte) 0, new byte[0]);
            }
        }
        /**
         * Both thresholds are inclusive; a font scale of exactly 1.3 counts as large here, and
         * exactly 2.0 in the next method.
         */
        public static boolean isLargeFont1_3(@NonNull Context context) {
            return context.getResources().getConfiguration().fontScale >= 1.3f;
        }
        public static boolean isLargeFont2_0(@NonNull Context context) {
            return context.getResources().getConfiguration().fontScale >= 2.0f;
        }
        public static boolean reportingFailed;
        public static Method postCatchedException;
        /**
         * Wraps the throwable with the tip in the message and posts it through a crash-report
         * method found by reflection on first use and cached. After any failure, reportingFailed
         * stays true and every later call returns at once without reporting.
         */
        public static void reportPluginException(Throwable t, String tip) {
            try {
                Throwable exception = new Exception("插件错误：" + tip, t);
                if (reportingFailed) {
                    return;
                }
                if (postCatchedException == null) {
                    Class<?> crashReportClass = Class.forName("com.tencent.bugly.crashreport.CrashReport");
                    postCatchedException = crashReportClass.getDeclaredMethod("postCatchedException", Throwable.class);
                    postCatchedException.setAccessible(true);
                }
                postCatchedException.invoke(null, exception);
            } catch (Throwable th) {
                reportingFailed = true;
            }
        }
        public static boolean isRtl(View view) {
            return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
        }
        /**
         * Copies the values into an int array, sorts ascending with a stable insertion sort and
         * replaces the list's contents, so [3, 1, 2] becomes [1, 2, 3]. The list must support
         * clear and add, and a null element fails when unboxed. Cost grows with the square of the
         * size.
         */
        public static void insertionSortInPlace(List<Integer> list) {
            if (list == null || list.size() <= 1) {
                // No need to sort less then 2 entries.
                return;
            }

            int[] array = new int[list.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = list.get(i);
            }

            // An InsertionSort
            for (int i = 1; i < array.length; i++) {
                int current = array[i];
                int j = i;
                for (; j > 0 && array[j - 1] > current; j--) {
                    array[j] = array[j - 1];
                }
                array[j] = current;
            }

            // Copy the sorted entries back to the list.
            list.clear();
            for (int integer : array) {
                list.add(integer);
            }
        }
        public static boolean isZeroOrOne(int value) {
            return value == 1 || value == 0;
        }
        /**
         * A null comparator selects the one-argument h0.a overload instead of the comparator one.
         */
        public static void sortAds(List<TTBaseAd> list, Comparator<TTBaseAd> comparator) {
            if (comparator == null) {
                h0.a(list);
            } else {
                h0.a(list, comparator);
            }
        }

        /**
         * Detection rests only on the MIUI version property being non-empty, read through
         * getSystemProperty.
         */
        public static boolean isMiui() {
            return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name", ""));
        }
        /**
         * Any failure, such as the key holding a non-boolean value, which makes SharedPreferences
         * throw ClassCastException, is logged and the default is returned.
         */
        public static boolean getPrefsBoolean(Context context, String spName, String enableCompressKey, boolean defVal) {
            boolean value = defVal;
            try {
                SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
                value = sharedPreferences.getBoolean(enableCompressKey, defVal);
            } catch (Throwable thr) {
                f3.f(thr, "SpUtil", "getPrefsBoolean");
            }
            return value;
        }
        /**
         * True only for content-scheme URIs whose authority is the MediaStore authority; null
         * gives false.
         */
        public static boolean isMediaContentUri(Uri uri) {
            return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                    && MediaStore.AUTHORITY.equals(uri.getAuthority());
        }
        /**
         * Limits are inclusive: 512×384 passes and 513×10 fails. Integer.MIN_VALUE in either
         * dimension is rejected.
         */
        public static boolean isWithinImageSizeLimit(int width, int height) {
            int MAX_WIDTH = 512;
            int MAX_HEIGHT = 384;
            return ((width != Integer.MIN_VALUE) && (height != Integer.MIN_VALUE)) &&
                    (width <= MAX_WIDTH) && (height <= MAX_HEIGHT);
        }
        /**
         * Writes the fields in a fixed order, with two empty entries between t and u. That order
         * is the record's layout, so reordering or adding calls changes how every later field is
         * read. The bytes then go through y3.o and are encrypted with the key from y3.r. Any
         * failure is logged and null is returned.
         */
        public static byte[] buildEncryptedInfo(s3 deviceInfo) {
            byte[] finalData = null;
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                writeLengthPrefixedString(baos, deviceInfo.a);
                writeLengthPrefixedString(baos, deviceInfo.b);
                writeLengthPrefixedString(baos, deviceInfo.c);

                writeLengthPrefixedString(baos, deviceInfo.d);
                writeLengthPrefixedString(baos, deviceInfo.e);
                writeLengthPrefixedString(baos, deviceInfo.f);

                writeLengthPrefixedString(baos, deviceInfo.g);
                writeLengthPrefixedString(baos, deviceInfo.h);

                writeLengthPrefixedString(baos, deviceInfo.i);

                writeLengthPrefixedString(baos, deviceInfo.j);
                writeLengthPrefixedString(baos, deviceInfo.k);
                writeLengthPrefixedString(baos, deviceInfo.l);

                writeLengthPrefixedString(baos, deviceInfo.m);
                writeLengthPrefixedString(baos, deviceInfo.n);
                writeLengthPrefixedString(baos, deviceInfo.o);

                writeLengthPrefixedString(baos, deviceInfo.p);

                writeLengthPrefixedString(baos, deviceInfo.q);
                writeLengthPrefixedString(baos, deviceInfo.r);

                writeLengthPrefixedString(baos, deviceInfo.s);
                writeLengthPrefixedString(baos, deviceInfo.t);
                writeLengthPrefixedString(baos, null);
                writeLengthPrefixedString(baos, null);
                writeLengthPrefixedString(baos, deviceInfo.u);

                writeLengthPrefixedString(baos, deviceInfo.v);
                writeLengthPrefixedString(baos, deviceInfo.w);

                byte[] dis = baos.toByteArray();
                dis = y3.o(dis);
                PublicKey publicKey = y3.r();
                // Only the first 117 bytes are encrypted; the rest is appended as is.
                if (dis.length > 117) {
                    byte[] subBytes = new byte[117];
                    System.arraycopy(dis, 0, subBytes, 0, 117);
                    byte[] encodedData = u3.b(subBytes, publicKey);
                    finalData = new byte[dis.length + 128 - 117];
                    System.arraycopy(encodedData, 0, finalData, 0, 128);
                    System.arraycopy(dis, 117, finalData, 128, dis.length - 117);
                } else {
                    finalData = u3.b(dis, publicKey);
                }
            } catch (Throwable e) {
                c4.c(e, "CI", "gzx");
                finalData = null;
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            return finalData;
        }
        /**
         * Not clamped: amt 0 gives a, 1 gives b, and a = 10, b = 20, amt = 0.25 gives 12.5; values
         * outside [0, 1] extrapolate.
         */
        public static float lerpFloat(float a, float b, float amt) {
            return amt * b + (1.0F - amt) * a;
        }
        /**
         * The algorithm is chosen by name; an unknown name or any other failure is logged and null
         * is returned.
         */
        public static byte[] digestBytes(byte[] msg, String method) {
            byte[] digest = null;
            try {
                MessageDigest md = MessageDigest.getInstance(method);
                md.update(msg);
                digest = md.digest();
            } catch (Throwable e) {
                c4.c(e, "MD5", "gmb");
            }
            return digest;
        }

        public static String cachedString;
        /**
         * Reads a system property via reflection.
         *
         * @param key          属性key
         * @param defaultValue 当该key没找到时返回的默认值
         * @return the property value, or defaultValue if reading it failed
         */
        public static String getSystemProperty(String key, String defaultValue) {
            String value = defaultValue;
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class, String.class);
                value = (String) get.invoke(c, key, defaultValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
        /**
         * Does nothing for a null or empty list. Otherwise it turns each element of a recognised
         * type into a p1 from three of its fields (u1 uses k, l and c, the others j, k and c) and
         * skips any other type. The batch is handed to o1.a().c in one call. Synchronised on the
         * class, like lookupShortValue.
         */
        public static synchronized void persistAdInfos(List<t1> ads) {
            if (ads != null) {
                if (!ads.isEmpty()) {
                    List<n1> adInfoEntities = new ArrayList<>(ads.size());
                    for (t1 ad : ads) {
                        p1 entity;
                        if (ad instanceof v1) {
                            v1 loadAd = (v1) ad;
                            entity = new p1(loadAd.j, loadAd.k, loadAd.c);
                        } else if (ad instanceof w1) {
                            w1 bannerAd = (w1) ad;
                            entity = new p1(bannerAd.j, bannerAd.k, bannerAd.c);
                        } else if (ad instanceof x1) {
                            x1 interstitialAd = (x1) ad;
                            entity = new p1(interstitialAd.j, interstitialAd.k, interstitialAd.c);
                        } else if (ad instanceof u1) {
                            u1 fullVideoAd = (u1) ad;
                            entity = new p1(fullVideoAd.k, fullVideoAd.l, fullVideoAd.c);
                        } else {
                            continue;
                        }
                        adInfoEntities.add(entity);
                    }
                    o1.a().c(adInfoEntities);
                }
            }
        }

        @Nullable
        public static <T> List<Keyframe<T>> parseKeyframes(AnimationJsonReader reader, Composition composition, ValueParser<T> valueParser) throws AnimationParseException {
            return KeyframesParser.parse(reader, composition, 1f, valueParser);
        }

        /**
         * Used before absolute getInt/getShort reads so offsets are interpreted as little-endian
         * fields.
         */
        public static void checkByteOrderLittleEndian(ByteBuffer buffer) {
            if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
                throw new IllegalArgumentException("ByteBuffer byte order must be little endian");
            }
        }
        /**
         * Integer keyframes are parsed unscaled through parseKeyframes.
         */
        public static AnimatableIntegerValue parseIntegerKeyframes(AnimationJsonReader reader, Composition composition) throws AnimationParseException {
            return new AnimatableIntegerValue(parseKeyframes(reader, composition, IntegerParser.INSTANCE));
        }
        /**
         * The result is cast to Integer, so a null from invokeMethodSilently, when the method is
         * missing or threw, fails with NullPointerException when unboxed.
         */
        public static int invokeIntMethod(Object instance, String methodName, Object... params) {
            return (Integer) invokeMethodSilently(instance, methodName, params);
        }
        /**
         * Same as parseScaleKeyframes with dp scaling switched on.
         */
        public static AnimatableFloatValue parseScaleKeyframesDefault(AnimationJsonReader reader, Composition composition) throws AnimationParseException {
            return parseScaleKeyframes(reader, composition, true);
        }
        /**
         * Upper-cases the first character and lower-cases the rest in the default locale, so
         * "hELLO" gives "Hello"; null or empty is returned unchanged.
         */
        public static String capitalize(String s) {
            return !TextUtils.isEmpty(s) ? s.substring(0, 1).toUpperCase().concat(s.substring(1).toLowerCase()) : s;
        }
        /**
         * Parses through ScaleXYParser with a scale of 1.
         */
        public static AnimatableScaleValue parsePointKeyframes(AnimationJsonReader reader, Composition composition)
                throws AnimationParseException {
            return new AnimatableScaleValue(parseKeyframes(reader, composition, ScaleXYParser.INSTANCE));
        }
        public static void requireTrue(boolean isTrue) {
            if (!isTrue) {
                throw new IllegalArgumentException();
            }
        }
        public static void requireTrueWithMessage(boolean isTrue, @NonNull String message) {
            if (!isTrue) {
                throw new IllegalArgumentException(message);
            }
        }
        @NonNull
        public static Animator createRevealAnimator(@NonNull CircularRevealWidget revealView, float centerX, float centerY, float targetRadius) {
            ObjectAnimator revealInfoAnimator =
                    ObjectAnimator.ofObject(
                            revealView,
                            CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                            CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                            new CircularRevealWidget.RevealInfo[] {
                                    new CircularRevealWidget.RevealInfo(centerX, centerY, targetRadius)
                            });

            CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            }

            float startRadius = revealInfo.radius;
            Animator circularRevealAnimator =
                    ViewAnimationUtils.createCircularReveal(
                            (View) revealView, (int) centerX, (int) centerY, startRadius, targetRadius);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(revealInfoAnimator, circularRevealAnimator);
            return animatorSet;
        }
        /**
         * Maps the listed integer values to a blend mode, e.g. 5 gives SRC_IN; any value not
         * listed, such as 7, returns the supplied default.
         */
        public static PorterDuff.Mode toPorterDuffMode(int translucentPorterDuffModeValue, PorterDuff.Mode defaultPorterDuffMode) {
            switch (translucentPorterDuffModeValue) {
                case 3:
                    return PorterDuff.Mode.SRC_OVER;
                case 5:
                    return PorterDuff.Mode.SRC_IN;
                case 9:
                    return PorterDuff.Mode.SRC_ATOP;
                case 14:
                    return PorterDuff.Mode.MULTIPLY;
                case 15:
                    return PorterDuff.Mode.SCREEN;
                case 16:
                    return PorterDuff.Mode.ADD;
                default:
                    return defaultPorterDuffMode;
            }
        }
        /**
         * A random (version 4) UUID in its usual 36-character text form.
         */
        public static String randomUuid() {
            return UUID.randomUUID().toString();
        }
        /**
         * Mutates the caller's list by inserting a spacer animator at index 0, so the list must be
         * modifiable. For A with delay 100 and duration 300 and B with duration 250, the spacer
         * lasts 400 ms.
         */
        public static void playAllWithLongestDuration(@NonNull AnimatorSet animatorSet, @NonNull List<Animator> animators) {
            final int size = animators.size();
            long totalDuration = 0;
            // Find the animation that lasts the longest amount of time.
            for (int i = 0; i < size; i++) {
                Animator animator = animators.get(i);
                totalDuration = Math.max(totalDuration, animator.getStartDelay() + animator.getDuration());
            }

            // Insert a ValueAnimator that lasts the entire duration so that the
            // AnimatorSet duration == the longest duration animator.
            ValueAnimator dummyValueAnim = ValueAnimator.ofInt(0, 0);
            dummyValueAnim.setDuration(totalDuration);
            animators.add(0, dummyValueAnim);
            animatorSet.playTogether(animators);
        }
        /**
         * Converts one sRGB channel in [0, 1] to linear light: a linear segment up to 0.04045, a
         * power curve above it. For example, 0.5 gives about 0.214.
         */
        public static float toLinearComponent(float c) {
            if (c <= 0.04045F) {
                return c / 12.92F;
            }
            return (float)
                    Math.pow((c + 0.055F) / 1.055F, 2.4000000953674316);
        }
        /**
         * Math.hypot avoids intermediate overflow; (0, 0) to (3, 4) gives 5.
         */
        public static float distance(float x1, float y1, float x2, float y2) {
            float xDiff = x2 - x1;
            float yDiff = y2 - y1;
            return (float) Math.hypot(xDiff, yDiff);
        }
        /**
         * Inverse of toLinearComponent: a linear segment up to 0.0031308, a 1/2.4 power above it,
         * so 0.214 maps back to about 0.5.
         */
        public static float toSrgbComponent(float c) {
            if (c <= 0.0031308F) {
                return c * 12.92F;
            }
            return (float)
                    (Math.pow(c, 0.4166666567325592) * 1.0549999475479126
                            - 0.054999999701976776);
        }
        /**
         * Converts dp to pixels using the display density without rounding; 16 dp at density 2
         * gives 32.0.
         */
        public static float dpToPixels(@NonNull Context context, @Dimension(unit = Dimension.DP) int dp) {
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }
        /**
         * 读取 SharedPreferences
         *
         * @param context      上下文
         * @param prefName     Preferences文件名
         * @param prefKey      键值
         * @param defaultValue 默认值 @return 结果
         */
        public static int getPrefsInt(Context context, String prefName, String prefKey, int defaultValue) {
            // Any failure, such as a wrong stored type, is logged and defaultValue is returned.
            int val = defaultValue;
            try {
                SharedPreferences setting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                val = setting.getInt(prefKey, defaultValue);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "getPrefsInt");
            }
            return val;
        }
        /**
         * Equal colours are returned unchanged. Otherwise the channels are unpacked to [0, 1], RGB
         * is converted to linear light and interpolated there, and the result is converted back;
         * alpha is interpolated directly. fraction is not clamped. For example, black to white at
         * 0.5 gives linear 0.5, sRGB about 0.735 and channel 188, i.e. 0xFFBCBCBC rather than
         * 0xFF808080.
         */
        public static int interpolateColor(float fraction, int startColor, int endColor) {
            if (startColor == endColor) {
                return startColor;
            }
            float startA = (startColor >> 24 & 0xff) / 255.0F;
            float startR = (startColor >> 16 & 0xff) / 255.0F;
            float startG = (startColor >> 8 & 0xff) / 255.0F;
            float startB = (startColor & 0xff) / 255.0F;

            float endA = (endColor >> 24 & 0xff) / 255.0F;
            float endR = (endColor >> 16 & 0xff) / 255.0F;
            float endG = (endColor >> 8 & 0xff) / 255.0F;
            float endB = (endColor & 0xff) / 255.0F;

            // Convert from sRGB to linear
            startR = toLinearComponent(startR);
            startG = toLinearComponent(startG);
            startB = toLinearComponent(startB);

            endR = toLinearComponent(endR);
            endG = toLinearComponent(endG);
            endB = toLinearComponent(endB);

            // Compute the interpolated color in linear space.
            float a = (endA - startA) * fraction + startA;
            float r = (endR - startR) * fraction + startR;
            float g = (endG - startG) * fraction + startG;
            float b = (endB - startB) * fraction + startB;

            // Convert back to sRGB and scale back to 8 bits
            a = a * 255.0F;
            r = toSrgbComponent(r) * 255.0F;
            g = toSrgbComponent(g) * 255.0F;
            b = toSrgbComponent(b) * 255.0F;

            return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
        }
        /**
         * Retrieve the value for the given theme attribute.
         *
         * @param context A context to use.
         * @param attrRes The identifier of the attribute to retrieve.
         * @return The boolean data associated with the attribute. Returns {@code defaultValue} if the
         * attribute was not resolved.
         */
        public static boolean resolveThemeBoolean(@NonNull Context context, @AttrRes int attrRes, boolean defaultValue) {
            TypedValue typedValue = resolveThemeValue(context, attrRes);
            return typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN
                    ? typedValue.data != 0
                    : defaultValue;
        }
        @Nullable
        public static TypedValue resolveThemeValue(@NonNull Context context, @AttrRes int attrRes) {
            TypedValue tv = new TypedValue();
            if (context.getTheme().resolveAttribute(attrRes, tv, true)) {
                return tv;
            }
            return null;
        }
        /**
         * v1 fills the high 32 bits and v2 the low 32. The mask stops a negative v2 from
         * sign-extending over v1, so packInts(1, −1) gives 8589934591.
         */
        public static long packInts(int v1, int v2) {
            return ((v1 & 0xFFFFFFFFL) << 32) | (v2 & 0xFFFFFFFFL);
        }
        /**
         * Truncates to local midnight using the default time zone and calendar, so the result
         * depends on the device's zone setting.
         */
        public static long startOfDayMillis(long ts) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(ts));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }

        /**
         * Inverse of getOrientationType: even codes are horizontal, odd codes vertical, −1 passes
         * through as NO_POSITION, and any other value throws.
         */
        public static int toOrientationFlag(int layoutType) {
            switch (layoutType) {
                case -1:
                    return RecyclerView.NO_POSITION;
                case 0:
                case 2:
                case 4:
                    return LinearLayoutManager.HORIZONTAL;
                case 1:
                case 3:
                case 5:
                    return LinearLayoutManager.VERTICAL;
                default:
                    throw new IllegalArgumentException("Unknown layout type (= " + layoutType + ")");
            }
        }
        /**
         * Throws IllegalArgumentException naming the caller and the attribute's resource name when
         * the theme does not define it; otherwise the raw data is returned whatever its type.
         */
        public static int requireThemeColor(@NonNull Context context, @AttrRes int attrRes, @NonNull String errorMessageReceiverName) {
            TypedValue typedValue = resolveThemeValue(context, attrRes);
            if (typedValue == null) {
                throw new IllegalArgumentException(
                        String.format(
                                "%1$s requires a value for the %2$s attribute to be set in your app theme. "
                                        + "You can either set the attribute in your theme or update your theme to inherit from "
                                        + "Theme.MaterialComponents (or a descendant).",
                                errorMessageReceiverName, context.getResources().getResourceName(attrRes)));
            }
            return typedValue.data;
        }
        /**
         * 读取 SharedPreferences
         *
         * @param context      上下文
         * @param prefName     Preferences文件名
         * @param prefKey      键值
         * @param defaultValue 默认值 @return 结果
         */
        public static long getPrefsLong(Context context, String prefName, String prefKey, long defaultValue) {
            // Any failure, such as a wrong stored type, is logged and defaultValue is returned.
            long val = defaultValue;
            try {
                SharedPreferences setting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                val = setting.getLong(prefKey, defaultValue);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "getPrefsLong");
            }
            return val;
        }
        /**
         * Returns a fresh editor each call; staged values need applyPrefs or a commit to be saved.
         */
        public static SharedPreferences.Editor getPrefsEditor(Context context, String prefName) {
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        }

        /**
         * 得到广告网络配置的网络适配器
         *
         * @param pangleInsAdaptMapping 广告网络配置的网络适配器缓存
         * @return 网络适配器
         */
        public static TTAbsAdLoaderAdapter getOrCreateAdapter(Map<String, TTAbsAdLoaderAdapter> pangleInsAdaptMapping
                , bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_try19.i_2 adConfig
                , String adapterClassName) {
            TTAbsAdLoaderAdapter adapter = null;
            StringBuilder sbKey = new StringBuilder();
            sbKey.append(adapterClassName);
            sbKey.append("_");
            sbKey.append(adConfig.d());
            sbKey.append(Math.abs(adConfig.n()));
            sbKey.append(Math.abs(adConfig.x()));
            String key = bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.v.a(sbKey.toString());
            if (pangleInsAdaptMapping != null) {
                adapter = pangleInsAdaptMapping.get(key);
            }
            if (adapter == null) {
                //先看对象是否存在，不存在才new新的
                try {
                    adapter = (TTAbsAdLoaderAdapter) Class.forName(adapterClassName).newInstance();
                    if (pangleInsAdaptMapping != null) {
                        pangleInsAdaptMapping.put(key, adapter);
                    }
                } catch (Exception e) {
                    Logger.e("TTMediationSDK", "创建广告网络adapter加载器失败：class=" + adapterClassName + ",异常信息：" + e.toString());
                    adapter = null;
                    return adapter;
                }

            }
            return adapter;
        }
        public static x newConfigFromRef(WeakReference<x> r) {
            x config = r != null ? r.get() : null;
            return config != null ? config : new x();
        }
        /**
         * The visible range is [0, height) for vertical or [0, width) for horizontal managers,
         * with padding ignored. Children are scanned from fromIndex towards toIndex, exclusive, in
         * whichever direction that is. A child counts as visible when it overlaps the range;
         * completelyVisible asks for full containment and then keeps the first partial one as a
         * fallback when acceptPartiallyVisible is set. For a height of 1000, a child spanning −20
         * to 80 overlaps but is not contained. No match gives null.
         */
        public static View findVisibleChild(LinearLayoutManager lm, int fromIndex, int toIndex, boolean completelyVisible, boolean acceptPartiallyVisible) {
            int start = lm.getOrientation();
             boolean isVertical = (start == LinearLayoutManager.VERTICAL);
            if (isVertical) {
                start = lm.getHeight();
            } else {
                start = lm.getWidth();
            }
            int boundsStart = 0;
            int end = start;
            int next = toIndex > fromIndex ? 1 : -1;
            View acceptableView = null;
            for (int i = fromIndex; i != toIndex; i = i + next) {
                View child = lm.getChildAt(i);
                int childStart;
                if (isVertical) {
                    childStart = child.getTop();
                } else {
                    childStart = child.getLeft();
                }
                int childEnd;
                if (isVertical) {
                    childEnd = child.getBottom();
                } else {
                    childEnd = child.getRight();
                }

                if (childStart < end && childEnd > boundsStart) {
                    if (completelyVisible) {
                        if (childStart >= boundsStart && childEnd <= end) {
                            return child;
                        } else if (acceptPartiallyVisible && acceptableView == null) {
                            acceptableView = child;
                        }
                    } else {
                        return child;
                    }
                }
            }

            return acceptableView;
        }

        /**
         * Creates an instance of {@link PorterDuffColorFilter} which is to be used to tint objects.
         *
         * @param drawable  The drawable used to determine the state to tint the drawable.
         * @param tintList  The tint color state list to use.
         * @param tintMode  The porter duff mode to apply to the color tint of the state list.
         * @return The {@link PorterDuffColorFilter} or null is one of the parameters are null.
         */
        @Nullable
        public static PorterDuffColorFilter createTintColorFilter(@NonNull Drawable drawable, @Nullable ColorStateList tintList, @Nullable PorterDuff.Mode tintMode) {
            if (tintList == null || tintMode == null) {
                return null;
            }

            int color = tintList.getColorForState(drawable.getState(), Color.TRANSPARENT);
            return new PorterDuffColorFilter(color, tintMode);
        }
        /**
         * Invokes methods silently without caring if they throw an exception.
         */
        public static Object invokeMethodSilently(Object instance, String methodName, Object... params) {
            Object result = null;
            try {
                result = invokeDeclaredMethod(instance, instance.getClass(), methodName, params);
            } catch (Throwable e) {
            }
            return result;
        }
        /**
         * Looks only at methods declared on cl itself, not inherited ones. Boxed Integer, Boolean
         * and Double arguments are matched as int, boolean and double, so a method taking the
         * boxed type cannot be found this way; other wrappers stay boxed. A null argument fails on
         * getClass. An invocation failure returns null, and its cause is logged when it came from
         * the called method.
         */
        public static Object invokeDeclaredMethod(Object instance, Class<?> cl, String methodName,
                                                  Object... params) throws NoSuchMethodException {
            // Boxed arguments are matched against primitive parameter types.
            Class[] paramsType = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                paramsType[i] = params[i].getClass();
                if (paramsType[i] == Integer.class) {
                    paramsType[i] = int.class;
                }
                if (paramsType[i] == Boolean.class) {
                    paramsType[i] = boolean.class;
                }
                if (paramsType[i] == Double.class){
                    paramsType[i] = double.class;
                }
            }
            Method method = cl.getDeclaredMethod(methodName, paramsType);
            if(!method.isAccessible()){
                method.setAccessible(true);
            }
            try {
                return method.invoke(instance, params);
            } catch (Throwable e) {
                try {
                    if (e instanceof InvocationTargetException) {
                        Throwable innerE =
                                ((InvocationTargetException) e).getTargetException();
                        f3.f(innerE, "Reflect", "invokeMethod " + methodName);
                    }
                } catch (Throwable ignore) {
                }
            }
            return null;
        }
        /**
         * getField finds public fields only, inherited ones included; for a static field the
         * receiver argument is ignored.
         */
        public static Object getStaticField(String className, String fieldName) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
            Class clazz = Class.forName(className);
            Field field = clazz.getField(fieldName);
            field.setAccessible(true);
            return field.get(clazz);
        }
        /**
         * Finds a method declared on the named class itself with exactly the given parameter types
         * and calls it without an instance; every failure propagates to the caller.
         */
        public static Object invokeStaticMethod(String className, String methodName,
                                                Object[] args, Class<?>[] parameterTypes) throws ClassNotFoundException,
                IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            Class<?> clazz = Class.forName(className);
            Method method =
                    clazz.getDeclaredMethod(methodName, parameterTypes);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            return method.invoke(null, args);
        }
        /**
         * Takes the current time in milliseconds and replaces its second-to-last digit with "1" or
         * "0" from q3.a(), so a value ending in …45 becomes …15 or …05. Any failure is logged and
         * null is returned.
         */
        public static String buildTimestamp() {
            String schoutou = null;
            try {
                schoutou = String.valueOf(System.currentTimeMillis());
                String root =
                        q3.a() ? "1" : "0";
                // The second to last digit is replaced by the flag.
                int index = schoutou.length() - 2;
                schoutou = schoutou.substring(0, index) + root +
                        schoutou.substring(index + 1);
            } catch (Throwable e) {
                c4.c(e, "CI", "TS");
            }
            return schoutou;
        }
        /**
         * Maps numeric network ids 1–9 to the lower-case names that buildAdapterClassName
         * recognises, −1 to "custom", and any other id to an empty string.
         */
        public static String getAdNetworkName(int adNetworkFlat) {
            if (adNetworkFlat == 3) {
                return "gdt";
            } else if (adNetworkFlat == 2) {
                return "admob";
            } else if (adNetworkFlat == 1) {
                return "pangle";
            } else if (adNetworkFlat == 4) {
                return "mintegral";
            } else if (adNetworkFlat == 5) {
                return "unity";
            } else if (adNetworkFlat == 6) {
                return "baidu";
            } else if (adNetworkFlat == 7) {
                return "ks";
            } else if (adNetworkFlat == 8) {
                return "sigmob";
            } else if (adNetworkFlat == 9) {
                return "klevin";
            } else if (adNetworkFlat == -1) {
                return "custom";
            }
            return EMPTY_STRING;
        }
        @ColorInt
        public static int resolveThemeColorOrDefault(@NonNull Context context, @AttrRes int attrRes, @ColorInt int defaultValue) {
            TypedValue typedValue = resolveThemeValue(context, attrRes);
            if (typedValue != null) {
                return typedValue.data;
            } else {
                return defaultValue;
            }
        }
        /**
         * Types 3 and 4 share a name. Type 10 depends on interactionType being 1 or 2. Any other
         * combination, including type 6, gives null.
         */
        public static String getAdTypeName(int adType,int interactionType) {
            switch (adType) {
                case 1:
                    return "Banner";
                case 2:
                    return "Interstitial";
                case 3:
                case 4:
                    return "Splash";
                case 5:
                    return "Native";
                case 7:
                    return "RewardVideo";
                case 8:
                    return "FullVideo";
                case 9:
                    return "NativeDraw";
                case 10:
                    if (interactionType == 1) {
                        return "Interstitial";
                    }
                    if (interactionType == 2) {
                        return "FullVideo";
                    }
                    break;
                default:
                    break;
            }
            return null;
        }
        /**
         * Same mapping as getAdTypeName, but type 5 with expressFeedType 1 gets its own label and
         * both type 10 labels carry a prefix.
         */
        public static String getAdTypeDisplayName(int adType, int interactionType, int expressFeedType) {
          switch (adType) {
            case 1:
              return "Banner";
            case 2:
              return "Interstitial";
            case 3:
            case 4:
              return "Splash";
            case 5:
              if (expressFeedType == 1) {
                return "Native-模板渲染";
              }
              return "Native";
            case 7:
              return "RewardVideo";
            case 8:
              return "FullVideo";
            case 9:
              return "NativeDraw";
            case 10:
              if (interactionType == 1) {
                return "InterstitialFull—Interstitial";
              }
              if (interactionType == 2) {
                return "InterstitialFull—FullVideo";
              }
              break;
            default:
              break;
          }
          return null;
        }
        /**
         * The same property key that isEmui passes as a literal.
         */
        private static final String BUILD_VERSION_EMUI = "ro.build.version.emui";
        /**
         * Any failure is logged and defVal is returned.
         */
        public static String getPrefsString(Context context, String prefName, String prefKey, String defVal) {
            String val = defVal;
            try {
                SharedPreferences setting = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                val = setting.getString(prefKey, defVal);
            } catch (Throwable ex) {
                f3.f(ex, "SpUtil", "getPrefsInt");
            }
            return val;
        }
        @Nullable
        public static ColorStateList getColorStateListFromArray(@NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
            if (attributes.hasValue(index)) {
                int resourceId = attributes.getResourceId(index, 0);
                if (resourceId != 0) {
                    ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                    if (value != null) {
                        return value;
                    }
                }
            }

            return attributes.getColorStateList(index);
        }

        @Nullable
        public static ColorStateList getTintColorStateList(@NonNull Context context, @NonNull TintTypedArray attributes, @StyleableRes int index) {
            if (attributes.hasValue(index)) {
                int resourceId = attributes.getResourceId(index, 0);
                if (resourceId != 0) {
                    ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                    if (value != null) {
                        return value;
                    }
                }
            }

            return attributes.getColorStateList(index);
        }
        /**
         * 生成缓存的key
         */
        public static String buildCacheKey(Context context, String path, String mapConfig) {
            String keyStr = null;
            try {
                StringBuilder keys = new StringBuilder();
                keys.append(q3.f(context)).append(":");
                keys.append(path.substring(0, path.length() - 3)).append(":");
                keys.append(mapConfig);
                keyStr = toMd5String(keys.toString());
            } catch (Throwable e) {
                c4.c(e, "CI", "Sco");
            }
            return keyStr;
        }
        /**
         * Copies the decoration insets the layout manager has recorded for item into outRect and
         * returns that same Rect.
         */
        public static Rect getItemDecorOffsets(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View item
                , @NonNull Rect outRect) {
            outRect.left = layoutManager.getLeftDecorationWidth(item);
            outRect.right = layoutManager.getRightDecorationWidth(item);
            outRect.top = layoutManager.getTopDecorationHeight(item);
            outRect.bottom = layoutManager.getBottomDecorationHeight(item);
            return outRect;
        }
        @Nullable
        public static Drawable getDrawableFromArray(@NonNull Context context, @NonNull TypedArray attributes, @StyleableRes int index) {
            if (attributes.hasValue(index)) {
                int resourceId = attributes.getResourceId(index, 0);
                if (resourceId != 0) {
                    Drawable value = AppCompatResources.getDrawable(context, resourceId);
                    if (value != null) {
                        return value;
                    }
                }
            }

            return attributes.getDrawable(index);
        }
        /**
         * Non-margin layout params give an all-zero rect; the same Rect that was passed in is
         * returned.
         */
        public static Rect getMarginRect(@NonNull View view, @NonNull Rect outRect) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) lp;
                outRect.left = marginParams.leftMargin;
                outRect.right = marginParams.rightMargin;
                outRect.top = marginParams.topMargin;
                outRect.bottom = marginParams.bottomMargin;
            } else {
                outRect.left = outRect.right = outRect.top = outRect.bottom = 0;
            }
            return outRect;
        }
        /**
         * 组装请求广告参数
         */
        public static Map<String, Object> buildAdRequestParams(bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_try19.i_2 iEntity,
                                                               AdSlot slot,
                                                               Map<String, Object> customMap,
                                                               GMNetworkRequestInfo basicNetworkRequestInfo,
                                                               int requestType,
                                                               int requestSource,
                                                               boolean isForTest) {
            HashMap<String, Object> localExtra = new HashMap<>();//组装广告处理类的扩展参数
            String expKey = "";
            String asPiKey = "";
            bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.bykvm_try19.a_2 pangleBean =
                    bykvm_19do.bykvm_19do.bykvm_if122.bykvm_19do.a_2.f()
                    .a(iEntity.e());
            if (pangleBean != null) {
                asPiKey = pangleBean.a();
                expKey = pangleBean.b();
                localExtra.put("tt_ad_network_config_appid", asPiKey);
                localExtra.put("tt_ad_network_config_appKey", expKey);
            } else {
                String entityAdNetwork = iEntity.e();
                String requestSDK = null;
                if (basicNetworkRequestInfo != null) {
                    int adNetwork = basicNetworkRequestInfo.getAdNetworkFlatFromId();
                    requestSDK = getAdNetworkName(adNetwork);
                }
                if (basicNetworkRequestInfo != null
                        && iEntity.n() == -4
                        && !TextUtils.isEmpty(entityAdNetwork)
                        && entityAdNetwork.equals(requestSDK)) { //检测一下是否同一家网络广告
                    asPiKey = basicNetworkRequestInfo.getAppId();
                    expKey = basicNetworkRequestInfo.getAppKey();
                    localExtra.put("tt_ad_network_config_appid", asPiKey);
                    localExtra.put("tt_ad_network_config_appKey", expKey);
                }
            }
            localExtra.put("tt_ad_origin_type", iEntity.q());
            if (slot != null) {
                TTRequestExtraParams requestExtraParams = slot.getReuestParam();
                if (requestExtraParams != null) {
                    localExtra.putAll(requestExtraParams.getExtraObject());
                }
                int requestImageWidth = slot.getImgAcceptedWidth();
                int requestImageHeight = slot.getImgAcceptedHeight();
                // Negative accepted sizes are stored as 0, so ad_width and ad_height are never
                // negative.
                if (requestImageWidth < 0) {
                    requestImageWidth = 0;
                }
                if (requestImageHeight < 0) {
                    requestImageHeight = 0;
                }
                localExtra.put("ad_height",
                        requestImageHeight);
                localExtra.put("ad_width",
                        requestImageWidth);
                localExtra.put("ad_type", slot.getAdType());
            }

            localExtra.put("key_mediation_rit_req_type", requestType);
            localExtra.put("key_mediation_rit_req_type_src", requestSource);
            localExtra.put("key_is_from_developer_req", isForTest);
            if (customMap != null && customMap.size() > 0) {
                localExtra.putAll(customMap);
            }
            return localExtra;
        }

        /**
         * 获取当前 RecyclerView 的 spanCount
         */
        public static int getSpanCountOf(@NonNull RecyclerView recyclerView) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                return ((GridLayoutManager) lm).getSpanCount();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) lm).getSpanCount();
            }
            return 1;
        }
        /**
         * 设置缓存配置参数
         */
        public static void setupConfig(Context context, x config, String spName, int maxCount, int cacheSize, String rootDirName) {
            config.a = d4.e(context, spName);
            config.d = maxCount;
            config.b = cacheSize;
            config.c = rootDirName;
        }
        /**
         * A null editor is ignored; apply saves in the background and reports no result.
         */
        public static void applyPrefs(SharedPreferences.Editor editor) {
            if (editor == null) {
                return;
            }
            editor.apply();
        }

        public static final class DelegatingListener implements Listener {

            public final Delegate delegate;

            public DelegatingListener(Delegate delegate) {
                this.delegate = delegate;
            }

            @Override
            public void onResult(Object composition) {
                Composition tutorialComposition = (Composition) composition;
                delegate.onCompositionLoaded(tutorialComposition);
            }
        }
    }
}
