/*
 * Receives the value chosen in the height picker, stores it with BodyProfile.setHeight and reports
 * it under "height_changed" in a "setting" analytics event.
 */
package app.main.settings;

import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.health.settings.BodyProfile;
import app.setting.ui.ValuePickerDialog;
import kotlin.jvm.internal.Intrinsics;

public final class HeightChangedCallback implements ValuePickerDialog.OnValueSelectedListener {
    public final MeFragment fragment;

    public HeightChangedCallback(MeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onValueSelected(float value) {
        MeFragment fragment = this.fragment;
        int defaultIndex = MeFragment.DEFAULT_INDEX;
        // Height is saved before the activity check, so the value is stored even if an unset
        // activity then makes the event step throw.
        BodyProfile.setHeight(value);
        MainActivity activity = fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // The float is sent as text; for example, 172.5 becomes "172.5".
        String height = String.valueOf(value);
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("height_changed", height);
        MobclickAgent.onEvent(activity, "setting", eventMap);
    }
}
