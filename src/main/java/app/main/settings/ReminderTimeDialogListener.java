/*
 * Clicking builds the fragment's inner ExerciseLevelDialog on its activity and shows it through
 * BaseActivity.showDialog.
 */
package app.main.settings;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;

import app.core.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderTimeDialogListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ReminderTimeDialogListener(MeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MeFragment fragment = this.fragment;
        int defaultIndex = MeFragment.DEFAULT_INDEX;
        MainActivity activity = fragment.activity;
        // Each use of the activity is checked, and an unassigned activity throws before any dialog
        // is built.
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // ExerciseLevelDialog is an inner class, so it is created from this fragment instance and
        // is tied to it.
        MeFragment.ExerciseLevelDialog dialog = fragment.new ExerciseLevelDialog(activity);
        BaseActivity baseActivity = fragment.activity;
        if (baseActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        baseActivity.showDialog(dialog);
    }
}
