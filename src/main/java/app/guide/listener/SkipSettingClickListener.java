/*
 * Skips the body settings step of the guide. The tap starts GenerateHydratePlanActivity through a
 * NewTaskIntent, finishes the settings screen, and logs a guide analytics event. Nothing is
 * written to storage, so any values stored earlier stay in place.
 */
package app.guide.listener;

import android.view.View;

import app.dialog.NewTaskIntent;

import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity;
import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SkipSettingClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;


    public SkipSettingClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = SettingGuideActivity.INITIAL_VALUE;
        SettingGuideActivity settingGuideActivity = this.activity;

        Intrinsics.checkNotNullParameter(settingGuideActivity, "this$0");
        settingGuideActivity.startActivity(new NewTaskIntent(settingGuideActivity, GenerateHydratePlanActivity.class));
        // Finishing removes the settings screen, so going back from the plan screen does not
        // return here.
        settingGuideActivity.finish();


        Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
        Intrinsics.checkNotNullParameter("guide", "eventId");
        Intrinsics.checkNotNullParameter("setting", "eventKey");
        Intrinsics.checkNotNullParameter("skip_clicked", "eventValue");
        // Same guide event shape as the other settings buttons, with skip_clicked as the setting
        // value.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("setting", "skip_clicked");
        Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
        Intrinsics.checkNotNullParameter("guide", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(settingGuideActivity, "guide", hashMap);
    }

}
