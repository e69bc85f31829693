/*
 * Shows the welcome guide layout and hands the start button to WelcomeStartClickListener. It also
 * sends a "guide" analytics event through MobclickAgent, keyed "new_welcome_page", when the screen
 * is created, when its window gains focus and when back is pressed.
 */
package com.calvidex.waterreminder.module.guide;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import app.dialog.ImmersionActivity;
import app.guide.listener.WelcomeStartClickListener;
import com.gyf.immersionbar.ImmersionBar;

import com.calvidex.waterreminder.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * **********************************************
 * 文件名称：WelcomeGuideActivity.
 * <p>
 * 类的描述：欢迎引导页界面
 * ***********************************************
 */
public final class WelcomeGuideActivity extends ImmersionActivity {

    public static final int initialPage = 0;

    /**
     * Asks for dark status bar text, passing 0.2f as the alpha for that request; nothing takes
     * effect until init() runs.
     */
    @Override
    public void setupStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        float alpha = 0.2f;
        immersionBar.statusBarDarkFont(true, alpha);
        immersionBar.init();
    }

    /**
     * Does not call super, so pressing back only logs the event and leaves this screen open.
     */
    @Override
    public void onBackPressed() {
        Map<String, String> map = new HashMap<>();
        map.put("new_welcome_page", "back_clicked");
        MobclickAgent.onEvent(this, "guide", map);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);

        ((AppCompatTextView)findViewById(R.id.startButton))
                .setOnClickListener(new WelcomeStartClickListener(this));

        Map<String, String> map = new HashMap<>();
        map.put("new_welcome_page", "viewed");
        MobclickAgent.onEvent(this, "guide", map);
    }

    /**
     * Focus can return many times, for example when the app comes back to the front, so
     * "has_focus" may be logged more than once for the same screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            Map<String, String> map = new HashMap<>();
            map.put("new_welcome_page", "has_focus");
            MobclickAgent.onEvent(this, "guide",  map);
        }
    }
}
