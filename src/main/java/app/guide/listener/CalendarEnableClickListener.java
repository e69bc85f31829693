/*
 * Handles the tap that turns on calendar reminders during the notification guide. When the
 * calendar permissions are already held, it stores the enable flag, schedules the reminders and
 * leaves the guide through the activity. Otherwise it asks for the permissions and stays on the
 * screen. Either way it then logs a calendar analytics event whose value tells which path ran.
 */
package app.guide.listener;

import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityCompat;

import app.calendar.CalendarReminder;
import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.module.guide.EnableNotificationGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarEnableClickListener implements View.OnClickListener {
    public final EnableNotificationGuideActivity activity;


    public CalendarEnableClickListener(EnableNotificationGuideActivity enableNotificationGuideActivity) {
        this.activity = enableNotificationGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        String str;
        int i = EnableNotificationGuideActivity.DEFAULT_REQUEST_CODE;
        EnableNotificationGuideActivity enableNotificationGuideActivity = this.activity;
        Intrinsics.checkNotNullParameter(enableNotificationGuideActivity, "this$0");
        CalendarReminder calendarReminder = CalendarReminder.INSTANCE;
        if (calendarReminder.hasCalendarPermissions()) {
            // The flag reads false when the key has never been written, so a first permitted tap
            // writes true. Later taps with the flag already true skip both the write and the
            // change notice.
            boolean booleanPref = AppUtils.getBooleanPref("MMKV_CALENDAR_REMINDER_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_CALENDAR_REMINDER_ENABLE", false);
            Boolean bool = true;
            if (bool.booleanValue() != booleanPref) {
                AppUtils.putBooleanPref("MMKV_CALENDAR_REMINDER_ENABLE", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_CALENDAR_REMINDER_ENABLE", bool.booleanValue());
                Context requireContext = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_CALENDAR_REMINDER_ENABLE", "key");
                AppUtils.notifyUriChange(requireContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_CALENDAR_REMINDER_ENABLE", requireContext.getContentResolver(), null);
            }

            // Reminders are scheduled on every permitted tap, even when the flag was already true,
            // and this happens before the guide is left.
            calendarReminder.scheduleReminders();
            enableNotificationGuideActivity.returnToMain();
            str = "opened";
        } else {
            // Request code 1000 is the code the activity's permission result will carry. The
            // enable flag is left untouched on this path.
            ActivityCompat.requestPermissions(enableNotificationGuideActivity, CalendarReminder.permissions, 1000);
            str = "request_permission";
        }

        Intrinsics.checkNotNullParameter(enableNotificationGuideActivity, "context");
        Intrinsics.checkNotNullParameter("calendar", "eventId");
        Intrinsics.checkNotNullParameter(str, "eventValue");

        // Sent as eventId calendar with a plain string value, either opened or request_permission.
        MobclickAgent.onEvent(
                enableNotificationGuideActivity,
                "calendar",
                str
        );
    }

}
