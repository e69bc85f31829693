/*
 * Reacts to the ad SDK's display events for one interstitial ad, reporting each to the analytics
 * agent as an "ad" event. The "interstitial" key names the stage: view, fail, click, close, left,
 * opened, video_error, video_skip or video_complete. A display failure or a video error calls the
 * close listener's onShowFailed, and closing calls onClosed, so the caller learns when the ad is
 * over either way. ShowOnLoadListener attaches a new instance to each ad just before showing it.
 */
package app.ads;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.core.AppContextHolder.AppContext;
import app.core.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdListener implements GMInterstitialFullAdListener {
    public final InterstitialAdManager.CloseListener closeListener;

    @Override
    public void onInterstitialFullShow() {
        // Showing sends two events: a standalone "interstitial_ad_viewed" event and the shared
        // "ad" event with the value view.
        AppContext appContext = AppContextHolder.Companion;
        Context context = appContext.getContext();
        MobclickAgent.onEvent(context, "interstitial_ad_viewed", "interstitial_ad_viewed");
        Context viewContext = appContext.getContext();
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "view");
        MobclickAgent.onEvent(viewContext, "ad", eventMap);
    }

    @Override
    public void onInterstitialFullShowFail(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        // The close listener may be null; in that case the callback is only logged.
        if (closeListener != null) {
            closeListener.onShowFailed();
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "fail");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onInterstitialFullClick() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "click");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onInterstitialFullClosed() {
        if (closeListener != null) {
            closeListener.onClosed();
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "close");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onAdLeftApplication() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "left");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onAdOpened() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "opened");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onVideoError() {
        // A video error is handled like a show failure, so the caller can continue without waiting
        // for a close.
        if (closeListener != null) {
            closeListener.onShowFailed();
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "video_error");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {
        // Reward verification only checks that its argument is non-null and logs nothing.
        Intrinsics.checkNotNullParameter(rewardItem, "rewardItem");
    }

    @Override
    public void onSkippedVideo() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "video_skip");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    @Override
    public void onVideoComplete() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "video_complete");
        MobclickAgent.onEvent(AppContextHolder.Companion.getContext(), "ad", eventMap);
    }

    /**
     * The close listener is kept for the whole life of the ad.
     */
    public InterstitialAdListener(InterstitialAdManager.CloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
