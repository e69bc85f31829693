/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends TTLoadBase {
    public GMSplashAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotSplash slot, final GMSplashAdLoadCallback callback) {
        noFill(new NoFill() {
            @Override
            public void onFail(AdError error) {
                callback.onSplashAdLoadFail(error);
            }
        });
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
    }

    /** Nothing to show: no ad ever loads. */
    public void showAd(ViewGroup container) {
    }
}
