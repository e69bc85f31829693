/*
 * Opens a VolumeUnitDialog on the fragment's activity, with a ReminderModeSelector bound to the
 * fragment as its callback, and shows it through BaseActivity.showDialog. The selector handles
 * whatever the dialog reports.
 */
package app.main.settings;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;

import app.core.BaseActivity;
import app.setting.ui.VolumeUnitDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ReminderModeDialogListener implements View.OnClickListener {
    public final MeFragment fragment;

    public ReminderModeDialogListener(MeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MeFragment fragment = this.fragment;
        int defaultIndex = MeFragment.DEFAULT_INDEX;
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Each click creates a new selector, so every dialog instance gets its own callback tied
        // to this fragment.
        ReminderModeSelector callback = new ReminderModeSelector(fragment);
        VolumeUnitDialog dialog = new VolumeUnitDialog(activity, callback);
        BaseActivity baseActivity = fragment.activity;
        if (baseActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        baseActivity.showDialog(dialog);
    }
}
