/*
 * Receives the load result for one interstitial request and updates InterstitialAdManager.ads for
 * its placement. On success the ad is stored and then the listener is told. On failure the
 * listener is told first and the entry is removed afterwards. Cache completion only logs "cached".
 */
package app.ads;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class InterstitialLoadCallback implements GMInterstitialFullAdLoadCallback {
    public final InterstitialAdManager.LoadListener listener;
    public final String placementId;
    public final GMInterstitialFullAd ad;
    public final Activity activity;

    @Override
    public void onInterstitialFullAdLoad() {
        // Stored first so the listener can find the loaded ad.
        InterstitialAdManager.ads.put(placementId, ad);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onInterstitialFullCached() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "cached");
        MobclickAgent.onEvent(activity, "ad", eventMap);
    }

    @Override
    public void onInterstitialFullLoadFail(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        if (listener != null) {
            listener.onFailure();
        }
        // Removing a key that is absent does nothing, for example when the listener has already
        // removed it.
        InterstitialAdManager.ads.remove(placementId);
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "load_fail");
        MobclickAgent.onEvent(activity, "ad", eventMap);
    }

    /**
     * Each instance is bound to one request: its listener, placement id, ad and activity.
     */
    public InterstitialLoadCallback(InterstitialAdManager.LoadListener loadListener, String str, GMInterstitialFullAd gMInterstitialFullAd, Activity activity) {
        this.listener = loadListener;
        this.placementId = str;
        this.ad = gMInterstitialFullAd;
        this.activity = activity;
    }
}
