/*
 * Handles the result of loading the splash ad. A load timeout or failure dismisses the splash
 * through MainActivity.dismissSplash with the shared onTimeout callback. A successful load clears
 * the handler, attaches a SplashAdListener carrying the same callback and shows the ad in the
 * splashAdContainer view. Every outcome is logged as an "ad" analytics event keyed "splash".
 */
package app.main.events;

import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载开屏广告的事件类
 */
@SuppressWarnings("all")
public final class SplashAdLoadCallback implements GMSplashAdLoadCallback {
    public final MainActivity activity;
    public final Function0<Unit> onTimeout;

    public SplashAdLoadCallback(MainActivity activity, Function0<Unit> onTimeout) {
        this.activity = activity;
        this.onTimeout = onTimeout;
    }

    /**
     * 开屏广告加载超时处理
     */
    @Override
    public void onAdLoadTimeout() {
        MainActivity mainActivity = this.activity;
        Function0<Unit> onTimeout = this.onTimeout;
        int defaultTabPosition = MainActivity.defaultTabPosition;
        mainActivity.dismissSplash(onTimeout);
        Map<String, String> map = new HashMap<>();
        map.put("splash", "load_timeout");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }

    /**
     * 开屏广告加载失败处理
     *
     * @param adError 异常
     */
    @Override
    public void onSplashAdLoadFail(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        MainActivity mainActivity = this.activity;
        Function0<Unit> onTimeout = this.onTimeout;
        int defaultTabPosition = MainActivity.defaultTabPosition;
        mainActivity.dismissSplash(onTimeout);
        Map<String, String> map = new HashMap<>();
        map.put("splash", "load_fail");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }

    /**
     * 开屏广告加载成功处理
     */
    @Override
    public void onSplashAdLoadSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("splash", "load_success");
        MobclickAgent.onEvent(this.activity, "ad", map);
        // A load that succeeds after splashFinished is set is only reported, and the ad is never
        // shown.
        if (!this.activity.splashFinished) {
            // Clearing every callback and message on the activity's handler stops anything still
            // posted there from running while the ad is on screen.
            this.activity.handler.removeCallbacksAndMessages(null);
            GMSplashAd splashAd = this.activity.splashAd;
            if (splashAd != null) {
                // The listener is set before showAd so that this ad's show, skip and dismiss
                // events reach it.
                splashAd.setAdSplashListener(new SplashAdListener(this.activity, this.onTimeout));
            }
            MainActivity mainActivity = this.activity;
            GMSplashAd splashAd2 = this.activity.splashAd;
            if (splashAd2 != null) {
                splashAd2.showAd((FrameLayout) mainActivity.findViewById(R.id.splashAdContainer));
            }
        }
    }
}
