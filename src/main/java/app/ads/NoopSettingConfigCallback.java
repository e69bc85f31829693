/*
 * Supplies one shared setting-config callback whose configLoad does nothing.
 */
package app.ads;

import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

public final class NoopSettingConfigCallback implements GMSettingConfigCallback {
    public static final NoopSettingConfigCallback instance = new NoopSettingConfigCallback();

    @Override
    public final void configLoad() {
    }
}
