/*
 * Handles the done button on the reminder time screen. It reloads the alarms and then closes the
 * screen.
 */
package app.remind.settings;

import android.view.View;

import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSettingDoneClickListener implements View.OnClickListener {

    public final RemindTimeSettingActivity activity;

    public final void onClick(View it) {
        RemindTimeSettingActivity remindTimeSettingActivity = this.activity;
        int i = RemindTimeSettingActivity.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(remindTimeSettingActivity, "this$0");

        // Alarms are reloaded before finish, so the schedule reflects the edited times while the
        // activity and its data still exist.
        remindTimeSettingActivity.reloadAlarms();
        remindTimeSettingActivity.finish();
    }

    public TimeSettingDoneClickListener(RemindTimeSettingActivity remindTimeSettingActivity) {
        this.activity = remindTimeSettingActivity;
    }
}
