/*
 * Value listener for the target weight picker opened by TargetWeightClickListener. It saves the
 * chosen value through WeightReminder.setTargetWeight, then logs a 'setting' event whose
 * target_weight_changed entry carries the value as text.
 */
package app.main.settings;

import app.health.settings.WeightReminder;
import app.setting.ui.ValuePickerDialog;

import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public final class TargetWeightChangeListener implements ValuePickerDialog.OnValueSelectedListener {
    public final MeFragment fragment;

    public TargetWeightChangeListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueSelected(float value) {
        WeightReminder.setTargetWeight(value);
        MainActivity activity = this.fragment.activity;
        String valueText = String.valueOf(value);
        Map<String, String> map = new HashMap<>();
        map.put("target_weight_changed", valueText);
        MobclickAgent.onEvent(activity, "setting", map);
    }
}
