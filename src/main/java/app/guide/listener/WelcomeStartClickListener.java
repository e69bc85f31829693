/*
 * Starts the guide flow from the welcome page: clears the first-time splash flag, opens the
 * setting guide in a new task, closes the welcome page and logs a "guide" analytics event.
 */
package app.guide.listener;

import android.view.View;

import app.dialog.NewTaskIntent;

import com.calvidex.waterreminder.module.guide.SettingGuideActivity;
import com.calvidex.waterreminder.module.guide.WelcomeGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class WelcomeStartClickListener implements View.OnClickListener {
    private final WelcomeGuideActivity activity;

    public WelcomeStartClickListener(final WelcomeGuideActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View v) {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // Written before leaving, so the welcome page counts as seen even if opening the next
        // screen fails.
        mmkv.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", false);
        activity.startActivity(new NewTaskIntent(
                activity, SettingGuideActivity.class));
        // finish() only schedules the close, so the analytics call below still runs.
        activity.finish();

        HashMap<String, String> map = new HashMap<>();
        map.put("new_welcome_page", "start_button_clicked");
        MobclickAgent.onEvent(activity, "guide", map);
    }
}
