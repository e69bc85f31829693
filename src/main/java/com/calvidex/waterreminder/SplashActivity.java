/*
 * Entry screen that either closes at once or, once the privacy agreement is known, forwards to the
 * welcome guide on first entry and to MainActivity otherwise. onCreate either calls navigateToNext
 * directly or defers it to the dialog's onAgree callback, and navigateToNext always finishes the
 * splash after starting the next screen.
 */
package com.calvidex.waterreminder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.policy.PrivacyDialog;
import app.dialog.ImmersionActivity;
import app.dialog.NewTaskIntent;
import app.util.AppUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.guide.WelcomeGuideActivity;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;

public final class SplashActivity extends ImmersionActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void setupStatusBar() {
        ImmersionBar statusBarHelper = ImmersionBar.with(this);
        statusBarHelper.statusBarDarkFont(true, 0.2f);
        statusBarHelper.init();
    }

    public final void navigateToNext() {
        MMKV defaultMMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);

        // The first-entry flag defaults to true when the key is absent, so a fresh install goes to
        // the guide with a fade transition.
        if (defaultMMKV.getBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", true)) {
            startActivity((new NewTaskIntent(this, WelcomeGuideActivity.class)));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            String startFrom = getIntent().getStringExtra("EXTRA_KEY_START_FROM");
            // A caller's start-from extra is passed through to MainActivity; without one, the
            // launch is tagged as coming from the splash.
            if (startFrom == null) {
                startFrom = "EXTRA_VALUE_START_FROM_SPLASH";
            }

            Intent intent = (new NewTaskIntent(this, MainActivity.class)).putExtra("EXTRA_KEY_START_FROM", startFrom);
            startActivity(intent);
            this.overridePendingTransition(0, 0);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A splash opened on top of an existing task without a start-from extra just closes,
        // leaving the task's current screen in front.
        if (!isTaskRoot() && !getIntent().hasExtra("EXTRA_KEY_START_FROM")) {
            finish();
        } else {
            // setShowWhenLocked exists only from API 27, so older releases skip it.
            if (Build.VERSION.SDK_INT >= 27) {
                this.setShowWhenLocked(true);
            }

            boolean hasAgreedPrivacyPolicy = AppUtils.getBooleanPref("MMKV_HAS_AGREED_POLICY", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_HAS_AGREED_POLICY", false);

            if (hasAgreedPrivacyPolicy) {
                navigateToNext();
            } else {
                PrivacyDialog privacyDialog = new PrivacyDialog(this);
                showDialog(privacyDialog);
                // initSdks runs only once the user agrees, and always before navigateToNext.
                privacyDialog.onAgree = () -> {
                    WaterApplication.getInstance().initSdks();
                    navigateToNext();
                    return Unit.INSTANCE;
                };
            }

            // The view event is recorded on every launch that does not finish early, whether or
            // not the policy has been agreed yet.
            MobclickAgent.onEvent(this, "splash_page_viewed", "splash_page_viewed");
        }
    }
}
