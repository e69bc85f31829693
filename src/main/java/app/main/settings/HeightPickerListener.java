/*
 * Opens a value picker for the user's height. The picker is preset from the stored height, takes
 * its title from resources and reports through HeightChangedCallback, which saves and logs the
 * chosen value. Each click builds a new callback and dialog for the same fragment and shows them
 * through the host activity's showDialog.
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

public final class HeightPickerListener implements View.OnClickListener {
    public final MeFragment fragment;

    public HeightPickerListener(MeFragment fragment) {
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
        // default height depends on the stored gender (201 is male)
        float currentHeight = AppUtils.getFloatPref("MMKV_USER_HEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_HEIGHT",
                AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 201 ? 170.0F
                : 160.0F);
        // The activity is checked again before the title is read; an unset activity throws here,
        // before any dialog exists.
        Activity titleActivity = fragment.activity;
        if (titleActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        String title = titleActivity.getString(R.string.me_about_height_picker_dialog_title);
        HeightChangedCallback callback = new HeightChangedCallback(fragment);
        // currentHeight is the stored height when one exists. Otherwise it is 170 when the stored
        // gender is 201 and 160 for anything else, including unset gender, which reads as 200. For
        // example, no height and gender 201 preset the picker to 170.0.
        ValuePickerDialog dialog = new ValuePickerDialog(activity, 106, currentHeight, title, callback);
        BaseActivity baseActivity = fragment.activity;
        if (baseActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        baseActivity.showDialog(dialog);
    }
}
