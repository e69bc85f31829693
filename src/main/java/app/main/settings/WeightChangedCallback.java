/*
 * Value listener for the weight picker. It stores the chosen weight in BodyProfile, then logs a
 * 'setting' analytics event whose weight_changed entry holds the value as text.
 */
package app.main.settings;

import app.health.settings.BodyProfile;
import app.setting.ui.ValuePickerDialog;

import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class WeightChangedCallback implements ValuePickerDialog.OnValueSelectedListener {
    public final MeFragment fragment;

    public WeightChangedCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueSelected(float value) {
        BodyProfile.setWeight(value);
        MainActivity activity = this.fragment.activity;
        // String.valueOf gives the float's decimal form, so 65.5f is logged as "65.5" and 70f as
        // "70.0".
        String valueText = String.valueOf(value);
        Map<String, String> map = new HashMap<>();
        map.put("weight_changed", valueText);
        MobclickAgent.onEvent(activity, "setting", map);
    }
}
