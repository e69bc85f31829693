/*
 * Handles a click on the mute reminder mode option. It always logs the click first. Then, unless
 * requestNotificationPermission() returns true, it stores mode 301 in the shared MMKV file,
 * notifies content observers of that key and recolors the mode options.
 */
package app.main.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.core.AppContextHolder;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class ReminderModeClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ReminderModeClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.fragment.activity;
        Map<String, String> map = new HashMap<>();
        map.put("remind_mode_clicked", "mute");
        MobclickAgent.onEvent(activity, "setting", map);
        if (!this.fragment.requestNotificationPermissionIfNeeded()) {
            // The mode is written only when the stored value differs from 301, and it is read with
            // a default of 302. Repeated clicks therefore neither rewrite it nor send another
            // change notification.
            if (301 != AppUtils.getIntPref("MMKV_REMINDER_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_MODE", 302)) {
                AppUtils.putIntPref("MMKV_REMINDER_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_MODE", 301);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_REMINDER_MODE", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_REMINDER_MODE",
                        contentResolver, null);
            }
            // This runs even when the mode was already 301, so the colors refresh on every click
            // that gets past the permission check.
            this.fragment.updateReminderModeColors();
        }
    }
}
