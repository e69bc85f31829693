/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends TTLoadBase {
    public GMBannerAd(Activity activity, String adUnitId) {
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
    }

    /**
     * Never requests an ad: the callback gets no-fill on the main looper, or nothing after
     * destroy.
     */
    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        noFill(new NoFill() {
            @Override
            public void onFail(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    /** Null: no banner ever loads. */
    public View getBannerView() {
        return null;
    }
}
