/*
 * Handles a tap on the "seldom exercise" choice of the setting guide: stores exercise level 501 in
 * the shared multi-process MMKV file when the stored level differs, sends a change notice for that
 * key through the content resolver, has the activity redraw its exercise buttons, and logs a
 * "guide" analytics event.
 */
package app.guide.listener;

import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import app.core.AppContextHolder;
import app.util.AppUtils;

import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class SeldomExerciseClickListener implements View.OnClickListener {

    /**
     * Creates a new instance of this listener.
     *
     * @param activity the activity that is interested in changes done by this listener
     */
    public SeldomExerciseClickListener(SettingGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // 501 is the level stored for "seldom exercise"
        if (501 != mmkv.getInt("MMKV_EXERCISE_LEVEL", 500)) {
            AppUtils.putIntPref("MMKV_EXERCISE_LEVEL", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE,
                    "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_EXERCISE_LEVEL", 501);
            Context context = AppUtils.requireContext(AppContextHolder.Companion, "context", "MMKV_EXERCISE_LEVEL", "key");
            ContentResolver contentResolver = context.getContentResolver();
            AppUtils.notifyUriChange(context, new StringBuilder(), "/hbmmkv_file_default/", "MMKV_EXERCISE_LEVEL",
                    contentResolver, null);
        }
        // Called after any write and also when nothing changed, so every tap redraws the buttons.
        activity.setupExerciseButtons();
        HashMap<String, String> map = new HashMap<>();
        map.put("setting", "seldom_exercise_clicked");
        MobclickAgent.onEvent(activity, "guide", map);
    }

    private final SettingGuideActivity activity;
}
