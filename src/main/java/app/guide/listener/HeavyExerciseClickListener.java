/*
 * Records the heavy exercise choice on the settings guide screen. It writes 503 to the
 * MMKV_EXERCISE_LEVEL entry in the shared multi-process MMKV file, redraws the exercise buttons on
 * the activity and logs a guide analytics event. The stored value and its change notice are
 * touched only when the stored value differs from 503.
 */
package app.guide.listener;

import android.content.Context;
import android.view.View;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class HeavyExerciseClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;


    public HeavyExerciseClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = SettingGuideActivity.INITIAL_VALUE;
        SettingGuideActivity settingGuideActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingGuideActivity, "this$0");

        Intrinsics.checkNotNullParameter("MMKV_EXERCISE_LEVEL", "key");
        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");

        // The read default is 500, so an unset key differs from 503 and the first tap writes. A
        // key already at 503 is left alone.
        if (503 != mmkvWithID.getInt("MMKV_EXERCISE_LEVEL", 500)) {
            AppUtils.putIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 503);
            Context requireContext = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_EXERCISE_LEVEL", "key");
            // The change is announced only after an actual write, naming the file and key.
            AppUtils.notifyUriChange(requireContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL", requireContext.getContentResolver(), null);
        }

        // Called on every tap, after any write, so the buttons are redrawn even when the level was
        // already 503.
        settingGuideActivity.setupExerciseButtons();


        Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
        Intrinsics.checkNotNullParameter("guide", "eventId");
        Intrinsics.checkNotNullParameter("setting", "eventKey");
        Intrinsics.checkNotNullParameter("heavy_exercise_clicked", "eventValue");


        // Sent as eventId guide with the single pair setting to heavy_exercise_clicked.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("setting", "heavy_exercise_clicked");
        Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
        Intrinsics.checkNotNullParameter("guide", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(settingGuideActivity, "guide", hashMap);
    }

}
