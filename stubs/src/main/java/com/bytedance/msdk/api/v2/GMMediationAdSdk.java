/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api.v2;

import android.content.Context;

public class GMMediationAdSdk {
    /** No ad config is ever fetched, so a registered callback is never called. */
    public static void initialize(Context context, GMAdConfig config) {
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
    }
}
