/*
 * Click handler for the target-weight control. It opens the main activity's weight editor in
 * TARGET_WEIGHT mode with no completion callback, then logs a target_changed_clicked event. Both
 * steps read the fragment's lateinit activity and throw if it is not yet set.
 */
package app.weight.ui;

import android.view.View;

import app.util.AppUtils;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import kotlin.jvm.internal.Intrinsics;

public final class TargetClickListener implements View.OnClickListener {
    public final WeightFragment fragment;

    public TargetClickListener(WeightFragment weightFragment) {
        this.fragment = weightFragment;
    }

    @Override
    public final void onClick(View view) {
        WeightFragment weightFragment = this.fragment;
        int initialIndex = WeightFragment.INITIAL_INDEX;
        Intrinsics.checkNotNullParameter(weightFragment, "this$0");
        MainActivity mainActivity = weightFragment.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // mask 6: the last two arguments take their defaults
        MainActivity.showWeightEdit(mainActivity, WeightEditView.WeightEditMode.TARGET_WEIGHT, null, null);
        MainActivity eventActivity = weightFragment.activity;
        if (eventActivity != null) {
            // The event is logged right after the editor call returns.
            AppUtils.trackEvent(eventActivity, "context", "weight_page_action", "eventId", "target_changed_clicked", "eventValue", eventActivity, "weight_page_action", "target_changed_clicked");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
