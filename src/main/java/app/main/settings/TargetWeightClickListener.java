/*
 * Click handler that opens a value picker for the target weight. It works out a proposed weight
 * from the stored height and reads the saved target with that proposal as its default. It then
 * shows the picker through the hosting activity, with a TargetWeightChangeListener that receives
 * the choice.
 */
package app.main.settings;

import android.app.Activity;
import android.view.View;

import app.core.AppContextHolder;
import app.core.BaseActivity;
import app.health.settings.BodyProfile;
import app.setting.ui.ValuePickerDialog;
import app.util.AppUtils;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

public final class TargetWeightClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public TargetWeightClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.fragment.activity;
        // Default target: the weight for a body mass index of 21
        float height = BodyProfile.getHeight() * 21.0f;
        // The proposal is height squared times 21, divided by 10000: a height of 170 gives
        // 170·3570/10000 = 60.69 before AppUtils.roundToFloat.
        double weight = BodyProfile.getHeight() * height / 10000;
        float defaultWeight = 0.0f;
        // A NaN result throws only when isDebug() is true; otherwise defaultWeight stays 0 and is
        // raised to 1 below.
        if (Double.isNaN(weight)) {
            if (AppContextHolder.Companion.getConfig().isTestMode()) {
                throw new NumberFormatException("Infinity or NaN: NaN");
            }
        } else {
            defaultWeight = AppUtils.roundToFloat(weight, 1, 4);
        }
        // Keeps the proposal at 1 or more, for example when the height is 0 and the product comes
        // out 0.
        if (defaultWeight < 1.0f) {
            defaultWeight = 1.0f;
        }
        float floatPref = AppUtils.getFloatPref("MMKV_USER_TARGET_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_TARGET_WEIGHT", defaultWeight);
        Activity activity = this.fragment.activity;
        String title = activity.getString(R.string.weight_target);
        ValuePickerDialog valuePickerDialog = new ValuePickerDialog(mainActivity, 102, floatPref, title, new TargetWeightChangeListener(this.fragment));
        BaseActivity baseActivity = this.fragment.activity;
        baseActivity.showDialog(valuePickerDialog);
    }
}
