/*
 * A load listener that shows the interstitial as soon as loading succeeds, for one placement and
 * activity. On success it takes the ad out of the shared map, wraps the close listener in an
 * InterstitialAdListener, shows the ad and records it in shownAds. If no ad is stored, or loading
 * fails, the close listener's onShowFailed runs instead.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;

import kotlin.jvm.internal.Intrinsics;

public final class ShowOnLoadListener extends InterstitialAdManager.LoadListener {
    public final String placementId;
    public final InterstitialAdManager.CloseListener closeListener;
    public final Activity activity;

    @Override
    public void onSuccess() {
        if (InterstitialAdManager.ads.containsKey(placementId)) {
            // The ad is removed before showing, so a later load for this placement requests a
            // fresh ad instead of reusing this one.
            GMInterstitialFullAd ad = InterstitialAdManager.ads.remove(placementId);
            InterstitialAdManager adManager = InterstitialAdManager.instance;
            Intrinsics.checkNotNull(ad);
            ad.setAdInterstitialFullListener(new InterstitialAdListener(closeListener));
            ad.showAd(activity);
            InterstitialAdManager.shownAds.add(ad);
        } else {
            InterstitialAdManager.CloseListener listener = closeListener;
            if (listener != null) {
                listener.onShowFailed();
            }
        }
    }

    @Override
    public void onFailure() {
        // Destroys any ad still stored for the placement, then reports the failure to the close
        // listener.
        GMInterstitialFullAd ad = InterstitialAdManager.ads.remove(placementId);
        if (ad != null) {
            ad.destroy();
        }
        InterstitialAdManager.CloseListener listener = closeListener;
        if (listener != null) {
            listener.onShowFailed();
        }
    }

    public ShowOnLoadListener(String str, InterstitialAdManager.CloseListener closeListener, Activity activity) {
        this.placementId = str;
        this.closeListener = closeListener;
        this.activity = activity;
    }
}
