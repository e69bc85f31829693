/*
 * Analytics events of the other version's screens, sent to the analytics SDK the way A's screens
 * send theirs (MobclickAgent.onEvent), with at most one key and value.
 */
package app.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    public static void logEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        MobclickAgent.onEvent(context, eventId, params);
    }
}
