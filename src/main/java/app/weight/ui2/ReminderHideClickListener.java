/*
 * Click handler that makes the same animateVisibility call as ReminderDismissClickListener and the
 * end of ReminderSaveClickListener, with no work of its own.
 */
package app.weight.ui2;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView;

public final class ReminderHideClickListener implements View.OnClickListener {
    public final WeightReminderSettingView reminderView;

    public ReminderHideClickListener(WeightReminderSettingView weightReminderSettingView) {
        this.reminderView = weightReminderSettingView;
    }

    @Override
    public final void onClick(View view) {
        WeightReminderSettingView.animateVisibility(this.reminderView, null, 1);
    }
}
