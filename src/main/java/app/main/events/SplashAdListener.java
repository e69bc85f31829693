/*
 * Reacts to splash ad display events from the ad SDK. Dismiss, skip and show failure each pass the
 * stored onTimeout callback to MainActivity.dismissSplash, so they all lead to the same
 * continuation. Each then logs an "ad" analytics event whose "splash" key names the outcome.
 * Clicks and views are only reported, and a view is also sent through AppUtils.trackEvent.
 * SplashAdLoadCallback creates this listener once an ad has loaded.
 */
package app.main.events;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.calvidex.waterreminder.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告展示过程中的相应事件监听
 */
@SuppressWarnings("all")
public final class SplashAdListener implements GMSplashAdListener {
    /**
     * Owns the splash container and the dismissSplash step, and also serves as the Context for
     * analytics calls.
     */
    public final MainActivity activity;
    /**
     * Continuation handed to dismissSplash whenever the splash ends; the load callback that
     * created this listener holds the same one.
     */
    public final Function0<Unit> onTimeout;

    public SplashAdListener(MainActivity activity, Function0<Unit> onTimeout) {
        this.activity = activity;
        this.onTimeout = onTimeout;
    }

    /**
     * 广告点击事件上报
     */
    @Override
    public void onAdClicked() {
        Map<String, String> map = new HashMap<>();
        map.put("splash", "click");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }

    /**
     * 关闭广告，进入正常流程
     */
    @Override
    public void onAdDismiss() {
        MainActivity mainActivity = this.activity;
        Function0<Unit> onTimeout = this.onTimeout;
        int defaultTabPosition = MainActivity.defaultTabPosition;
        // The splash is dismissed before the event is reported, so leaving the splash does not
        // wait on the analytics call.
        mainActivity.dismissSplash(onTimeout);
        Map<String, String> map = new HashMap<>();
        map.put("splash", "dismiss");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }

    /**
     * 广告展示事件上报
     */
    @Override
    public void onAdShow() {
        AppUtils.trackEvent(this.activity, "context", "splash_ad_viewed", "eventId", "splash_ad_viewed", "eventValue", this.activity, "splash_ad_viewed", "splash_ad_viewed");
        Map<String, String> map = new HashMap<>();
        map.put("splash", "view");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }

    /**
     * 开屏广告展示失败处理
     *
     * @param adError 异常
     */
    @Override
    public void onAdShowFail(AdError adError) {
        // If the SDK passes a null error, this call throws before the splash is dismissed.
        Intrinsics.checkNotNullParameter(adError, "error");
        MainActivity mainActivity = this.activity;
        Function0<Unit> onTimeout = this.onTimeout;
        int defaultTabPosition = MainActivity.defaultTabPosition;
        mainActivity.dismissSplash(onTimeout);
        Map<String, String> map = new HashMap<>();
        map.put("splash", "fail");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }

    /**
     * 广告跳过事件上报
     */
    @Override
    public void onAdSkip() {
        MainActivity mainActivity = this.activity;
        Function0<Unit> onTimeout = this.onTimeout;
        int defaultTabPosition = MainActivity.defaultTabPosition;
        mainActivity.dismissSplash(onTimeout);
        Map<String, String> map = new HashMap<>();
        map.put("splash", "skip");
        MobclickAgent.onEvent(this.activity, "ad", map);
    }
}
