/*
 * Marks the reminder panel as SHOWED once its show animation ends. Code that reads the panel's
 * visibility field therefore sees the final state only after the animation completes, not at its
 * start.
 */
package app.weight.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView;

public final class ReminderShowAnimationListener extends AnimatorListenerAdapter {
    public final WeightReminderSettingView reminderView;

    public ReminderShowAnimationListener(WeightReminderSettingView weightReminderSettingView) {
        super();
        this.reminderView = weightReminderSettingView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.reminderView.visibility = WeightReminderSettingView.Visibility.SHOWED;
    }
}
