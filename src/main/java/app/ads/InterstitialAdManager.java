/*
 * Loads interstitial ads per placement id and keeps each loaded ad in a shared static map until it
 * is shown. loadInterstitial logs start_load, then either reports success at once if the placement
 * already has a ready ad, or creates an ad and loads it with the shared slot. The load result goes
 * to InterstitialLoadCallback, which fills the map. ShowOnLoadListener later takes the ad out of
 * the map and appends it to shownAds.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.DeviceIdUtils;
import app.core.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdManager {
    public static final InterstitialAdManager instance = new InterstitialAdManager();

    /**
     * The slot is built once at class initialisation, so the device id and channel name are read
     * at that moment. It is muted, and the download type is 1 only for one specific channel name
     * and 0 otherwise.
     */
    public static final GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull.Builder()
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setMuted(true).setVolume(1.0f)
            .setUserID(DeviceIdUtils.getDeviceUuid())
            .setOrientation(1)
            .setDownloadType(Intrinsics.areEqual(AppContextHolder.Companion.getChannelName(), "huawei") ? 1 : 0)
            .build();

    static {
        // The reward video slot is built but not kept.
        new GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setMuted(true).setVolume(1.0f)
                .setRewardName("解锁")
                .setRewardAmount(1)
                .setUserID(DeviceIdUtils.getDeviceUuid())
                .setOrientation(1)
                .setDownloadType(Intrinsics.areEqual(AppContextHolder.Companion.getChannelName(), "huawei") ? 1 : 0)
                .build();
    }

    /**
     * Maps a placement id to its loaded ad, at most one per placement, in insertion order. Entries
     * are removed when the ad is taken for showing or when loading fails.
     */
    public static final Map<String, GMInterstitialFullAd> ads = new LinkedHashMap<>();

    /**
     * Shown ads are appended here after showAd, which keeps references to them.
     */
    public static final List<GMInterstitialFullAd> shownAds = new ArrayList<>();

    /**
     * Receives the outcome of a load request made through loadInterstitial.
     */
    public abstract static class LoadListener {
        public abstract void onFailure();
        public abstract void onSuccess();
    }

    /**
     * Told when a shown ad closes, or when it could not be shown.
     */
    public abstract static class CloseListener {
        public abstract void onClosed();
        public abstract void onShowFailed();
    }

    public final void loadInterstitial(Activity activity, String placementId, LoadListener listener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("interstitial", "start_load");
        MobclickAgent.onEvent(activity, "ad", eventMap);
        // A ready ad for this placement counts as success without a new request. A null listener
        // is allowed.
        if (ads.containsKey(placementId)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        GMInterstitialFullAd ad = new GMInterstitialFullAd(activity, placementId);
        // The callback gets the listener, the id, the ad and the activity, so it can store the ad
        // under its placement once it loads.
        ad.loadAd(slot, new InterstitialLoadCallback(listener, placementId, ad, activity));
    }
}
