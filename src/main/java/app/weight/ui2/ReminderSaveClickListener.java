/*
 * Saves the reminder panel's settings on click. It reads the hour and minute pickers and the
 * switch, stores them through WeightReminder, syncs the switch back to the stored flag, and then
 * runs the panel's visibility animation.
 */
package app.weight.ui2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView;

import app.health.settings.WeightReminder;

public final class ReminderSaveClickListener implements View.OnClickListener {
    public final WeightReminderSettingView reminderView;

    public ReminderSaveClickListener(WeightReminderSettingView weightReminderSettingView) {
        this.reminderView = weightReminderSettingView;
    }

    @Override
    public final void onClick(View view) {
        int hour = ((NumberPickerView) this.reminderView.findViewById(R.id.hourNumberPicker)).getValue();
        int minute = ((NumberPickerView) this.reminderView.findViewById(R.id.minuteNumberPicker)).getValue();
        // The time is stored as milliseconds: 7:30 gives 7*3,600,000 + 30*60,000 = 27,000,000.
        WeightReminder.setWeightReminderTime((((hour * 60) * 60) * 1000) + ((minute * 60) * 1000));
        WeightReminder.setWeightReminderEnabled(((SwitchCompat) this.reminderView.findViewById(R.id.switchButton)).isChecked());

        // Reading the flag back makes the switch show what WeightReminder now returns rather than
        // the raw click state.
        boolean enabled = WeightReminder.getWeightReminderEnabled();
        ((SwitchCompat) this.reminderView.findViewById(R.id.switchButton)).setChecked(enabled);
        WeightReminderSettingView.animateVisibility(this.reminderView, null, 1);
    }
}
