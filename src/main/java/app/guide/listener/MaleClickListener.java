/*
 * Records the male choice on the settings guide screen. It writes 201 to the MMKV_USER_GENDER
 * entry in the shared multi-process MMKV file, asks the activity to refresh its rulers and gender
 * display, and logs a guide analytics event. The write and its change notice happen only when the
 * stored value differs from 201.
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

public final class MaleClickListener implements View.OnClickListener {
    public final SettingGuideActivity activity;


    public MaleClickListener(SettingGuideActivity settingGuideActivity) {
        this.activity = settingGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = SettingGuideActivity.INITIAL_VALUE;
        SettingGuideActivity settingGuideActivity = this.activity;
        Intrinsics.checkNotNullParameter(settingGuideActivity, "this$0");

        Intrinsics.checkNotNullParameter("MMKV_USER_GENDER", "key");

        MMKV mmkvWithID = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkvWithID, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");

        // The read default is 200, so an unset key differs from 201 and is written. Only a key
        // already at 201 skips the write and the notice.
        if (201 != mmkvWithID.getInt("MMKV_USER_GENDER", 200)) {
            AppUtils.putIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 201);
            Context requireContext = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_USER_GENDER", "key");
            // The change is announced only after an actual write, naming the file and key.
            AppUtils.notifyUriChange(requireContext, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_USER_GENDER", requireContext.getContentResolver(), null);
        }

        // Runs on every tap, after any write, so the screen is refreshed even when the value was
        // already 201.
        settingGuideActivity.refreshRulersAndGender();


        Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
        Intrinsics.checkNotNullParameter("guide", "eventId");
        Intrinsics.checkNotNullParameter("setting", "eventKey");
        Intrinsics.checkNotNullParameter("male_clicked", "eventValue");
        // Sent as eventId guide with one pair, setting to male_clicked.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("setting", "male_clicked");
        Intrinsics.checkNotNullParameter(settingGuideActivity, "context");
        Intrinsics.checkNotNullParameter("guide", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(settingGuideActivity, "guide", hashMap);
    }

}
