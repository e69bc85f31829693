/*
 * Sets the reminder mode to automatic (302). Each click first logs an "auto" remind_mode_clicked
 * event. Only when the fragment does not need to ask for notification permission does it store the
 * mode and recolor the mode options.
 */
package app.main.settings;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.core.AppContextHolder;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderAutoListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ReminderAutoListener(MeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MeFragment fragment = this.fragment;
        int defaultIndex = MeFragment.DEFAULT_INDEX;
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("remind_mode_clicked", "auto");
        MobclickAgent.onEvent(activity, "setting", eventMap);
        // When requestNotificationPermissionIfNeeded returns true, the stored mode and the colors
        // stay as they were, so the click does nothing beyond the event.
        if (!fragment.requestNotificationPermissionIfNeeded()) {
            // 302 is also the default for an unset mode, so on fresh storage the comparison fails
            // and nothing is written or notified.
            if (302 != AppUtils.getIntPref("MMKV_REMINDER_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_MODE", 302)) {
                AppUtils.putIntPref("MMKV_REMINDER_MODE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                        "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_REMINDER_MODE", 302);
                Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_REMINDER_MODE", "key");
                ContentResolver contentResolver = context.getContentResolver();
                AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_REMINDER_MODE",
                        contentResolver, null);
            }
            // Colors are refreshed even when the stored mode was already 302.
            fragment.updateReminderModeColors();
        }
    }
}
