/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd extends TTLoadBase {
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        noFill(new NoFill() {
            @Override
            public void onFail(AdError error) {
                callback.onInterstitialFullLoadFail(error);
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
    }

    /** Nothing to show: no ad ever loads. */
    public void showAd(Activity activity) {
    }
}
