/*
 * Handles taps on the history screen's reminder-settings link by opening RemindTimeSettingActivity
 * from the fragment with a slide transition.
 */
package app.drink.history.ui;

import com.calvidex.waterreminder.R;
import android.app.Activity;
import android.view.View;

import app.dialog.NewTaskIntent;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RemindSettingClickListener implements View.OnClickListener {
    public final HistoryTrendFragment fragment;

    public RemindSettingClickListener(HistoryTrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        HistoryTrendFragment this$0 = fragment;
        int dayTab = HistoryTrendFragment.DAY_TAB;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The fragment's activity must be set; otherwise the uninitialized-property exception is
        // thrown before anything starts.
        MainActivity mainActivity = this$0.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        this$0.startActivity(new NewTaskIntent(mainActivity, RemindTimeSettingActivity.class));
        Activity activity = this$0.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // overridePendingTransition has to follow startActivity to apply to that launch; the new
        // screen slides in from the right while the current one slides out to the left.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
