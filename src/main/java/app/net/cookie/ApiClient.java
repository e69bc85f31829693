/*
 * Holds shared network state: a singleton, a table of common request parameters built once when
 * the class loads, an httpClient field, and the session cookie. The cookie lives in the default
 * MMKV file under MMKV_COOKIE, where ApiCallback writes it after calls whose code is 0.
 */
package app.net.cookie;

import android.os.Build;

import com.tencent.mmkv.MMKV;

import retrofit2.Retrofit;

import java.util.LinkedHashMap;
import java.util.Map;

import app.core.AppContextHolder;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ApiClient {
    public static final ApiClient instance = new ApiClient();
    public static final Map<String, String> commonParams;
    public static Retrofit httpClient;

    static {
        // This initializer runs on first use of the class, so AppContextHolder must already have a
        // context. Any failure here, including the checked exception from getPackageInfo, fails
        // the class initialization.
        try {
            Pair[] pairs = new Pair[4];
            String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            // An SDK_INT of 30 is stored as the string "30".
            pairs[0] = new Pair<>("android_version", sdkVersion);
            AppContextHolder.AppContext companion = AppContextHolder.Companion;
            String packageName = companion.getContext().getPackageName();
            pairs[1] = new Pair<>("package_name", packageName);
            String versionName = companion.getContext().getPackageManager().getPackageInfo(companion.getContext().getPackageName(), 0).versionName;
            Intrinsics.checkNotNullExpressionValue(versionName, "packageInfo.versionName");
            pairs[2] = new Pair<>("app_version", versionName);
            String channelName = companion.getChannelName();
            pairs[3] = new Pair<>("channel_id", channelName);
            Intrinsics.checkNotNullParameter(pairs, "pairs");
            Map params = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(4));
            Intrinsics.checkNotNullParameter(pairs, "$this$toMap");
            Intrinsics.checkNotNullParameter(params, "destination");
            Intrinsics.checkNotNullParameter(params, "$this$putAll");
            Intrinsics.checkNotNullParameter(pairs, "pairs");
            for (int i = 0; i < 4; i++) {
                Pair pair = pairs[i];
                // LinkedHashMap keeps insertion order: android_version, package_name, app_version,
                // channel_id.
                params.put(pair.getFirst(), pair.getSecond());
            }
            // The field is assigned once, but the map it refers to is a mutable LinkedHashMap.
            commonParams = params;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Walks the message in chunks of 2000 characters
    public static final void logChunked(ApiClient apiClient, String message) {
        while (message.length() > 2000) {
            Intrinsics.checkNotNullExpressionValue(message.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            message = message.substring(2000);
            Intrinsics.checkNotNullExpressionValue(message, "(this as java.lang.String).substring(startIndex)");
        }
    }

    public final String getCookie() {
        Intrinsics.checkNotNullParameter("MMKV_COOKIE", "key");
        Intrinsics.checkNotNullParameter("", "defValue");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        String string = mmkv.getString("MMKV_COOKIE", "");
        // Returns "" when no cookie has been stored; PreferenceStore.getString("MMKV_COOKIE", "")
        // reads the same value.
        return string == null ? "" : string;
    }

    public final void setCookie(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter("MMKV_COOKIE", "key");
        Intrinsics.checkNotNullParameter(value, "value");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Overwrites any earlier value, so passing "" erases the stored cookie.
        mmkv.putString("MMKV_COOKIE", value);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
