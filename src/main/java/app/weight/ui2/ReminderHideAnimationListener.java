/*
 * Finishes the reminder panel's hide animation. When the animator ends, the panel is made
 * invisible, the optional end callback runs, and the panel's own visibility field becomes HIDED.
 */
package app.weight.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightReminderSettingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReminderHideAnimationListener extends AnimatorListenerAdapter {
    public final WeightReminderSettingView reminderView;
    /**
     * May be null; in that case the animation end only updates the view.
     */
    public final Function0<Unit> onEndCallback;

    public ReminderHideAnimationListener(
            WeightReminderSettingView weightReminderSettingView, Function0<Unit> onEndCallback) {
        super();
        this.reminderView = weightReminderSettingView;
        this.onEndCallback = onEndCallback;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // INVISIBLE hides the panel but keeps its layout space.
        this.reminderView.setVisibility(View.INVISIBLE);
        Function0<Unit> callback = onEndCallback;
        if (callback != null) {
            callback.invoke();
        }
        // This is set after the callback, so the callback still sees the earlier state value.
        this.reminderView.visibility = WeightReminderSettingView.Visibility.HIDED;
    }
}
