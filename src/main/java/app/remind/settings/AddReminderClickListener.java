/*
 * Opens a time picker seeded with the current hour and minute, then logs an analytics event for
 * the add action. The picker's 12- or 24-hour layout follows the system time format setting. The
 * chosen time goes to a RemindTimeListener bound to the same activity. When the dialog closes, the
 * shared TimePickerDismissListener.INSTANCE runs.
 */
package app.remind.settings;

import android.app.TimePickerDialog;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class AddReminderClickListener implements View.OnClickListener {

    public final RemindTimeSettingActivity activity;

    public final void onClick(View it) {
        RemindTimeSettingActivity remindTimeSettingActivity = this.activity;
        int i = RemindTimeSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(remindTimeSettingActivity, "this$0");

        // The system setting holds "12" or "24", or nothing. Only an exact "24" gives a 24-hour
        // picker, so an empty or missing value falls back to the 12-hour layout.
        String string = Settings.System.getString(remindTimeSettingActivity.getContentResolver(), "time_12_24");
        boolean is24HourFmt = !TextUtils.isEmpty(string) && Intrinsics.areEqual(string, "24");

        // Hours and minutes elapsed since midnight today.
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long hourMillis = 3600000;
        // Integer division by 3,600,000 ms turns the elapsed time into whole hours. For example,
        // at 14:35:20 the elapsed time is 52,520,000 ms, which gives hour 14.
        final int hour = (int) ((currentTimeMillis - calendar.getTimeInMillis()) / hourMillis);

        long currentTimeMillis2 = System.currentTimeMillis();
        Calendar calendar2 = AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0);
        calendar2.set(Calendar.SECOND, 0);
        calendar2.set(Calendar.MILLISECOND, 0);
        // Time is re-read from a fresh calendar. The remainder after whole hours, divided by
        // 60,000 ms, gives the minute: 52,520,000 % 3,600,000 = 2,120,000, and / 60,000 = 35.
        // Seconds are dropped.
        final int minute = (int) ((currentTimeMillis2 - calendar2.getTimeInMillis()) % hourMillis / 60000);

        TimePickerDialog timePickerDialog = new TimePickerDialog(
                remindTimeSettingActivity,
                new RemindTimeListener(remindTimeSettingActivity),
                hour, minute,
                is24HourFmt
        );
        timePickerDialog.setOnDismissListener(TimePickerDismissListener.INSTANCE);

        // The dialog is shown through the activity rather than directly, so the activity controls
        // its display.
        remindTimeSettingActivity.showDialog(timePickerDialog);

        Context c = remindTimeSettingActivity;
        String eventId = "reminder_schedule_page_action";
        String eventValue = "add_button_clicked";

        Intrinsics.checkNotNullParameter(c, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        // The event is recorded only after the picker has been shown. Its id and value are fixed
        // strings that identify this button press.
        MobclickAgent.onEvent(c, eventId, eventValue);
    }

    public AddReminderClickListener(RemindTimeSettingActivity remindTimeSettingActivity) {
        this.activity = remindTimeSettingActivity;
    }
}
