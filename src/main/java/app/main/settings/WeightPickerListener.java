/*
 * Opens a value picker for the user's weight. The picker is preset from the stored weight, titled
 * with the app_target_dialog_title string and reports through a WeightChangedCallback on the
 * fragment. Each click builds a new callback and dialog and shows them through the host activity's
 * showDialog, following the same steps as the height picker.
 */
package app.main.settings;

import android.app.Activity;
import android.view.View;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;

import app.core.BaseActivity;
import app.setting.ui.ValuePickerDialog;
import app.util.AppUtils;
import com.tencent.mmkv.MMKV;
import kotlin.jvm.internal.Intrinsics;

public final class WeightPickerListener implements View.OnClickListener {
    public final MeFragment fragment;

    public WeightPickerListener(MeFragment fragment) {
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
        // default weight depends on the stored gender (201 is male)
        float currentWeight = AppUtils.getFloatPref("MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT",
                AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 201 ? 60.0F
                : 50.0F);
        // The activity is checked again before the title is read; an unset activity throws here,
        // before any dialog exists.
        Activity titleActivity = fragment.activity;
        if (titleActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String title = titleActivity.getString(R.string.app_target_dialog_title);
        WeightChangedCallback callback = new WeightChangedCallback(fragment);
        // currentWeight is the stored weight when one exists. Otherwise it is 60 when the stored
        // gender is 201 and 50 for anything else, including unset gender, which reads as 200. For
        // example, no weight and no gender preset the picker to 50.0.
        ValuePickerDialog dialog = new ValuePickerDialog(activity, 102, currentWeight, title, callback);
        BaseActivity baseActivity = fragment.activity;
        if (baseActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        baseActivity.showDialog(dialog);
    }
}
