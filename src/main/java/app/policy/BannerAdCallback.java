/*
 * Reacts to the result of a banner ad load for an HBWebViewActivity. Both outcomes send an
 * analytics event "ad" whose single entry is keyed "banner". A successful load moves the
 * activity's banner view into its banner container and pads the web view's bottom. The callback
 * holds no ad of its own and reads activity.bannerAd, so the activity must assign that field
 * before the load completes.
 */
package app.policy;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.calvidex.waterreminder.R;
import com.calvidex.cnframework.common.HBWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import app.core.AppContextHolder;
import app.ads.InterstitialAdManager;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BannerAdCallback implements GMBannerAdLoadCallback {
    /**
     * Supplies the analytics context, the bannerAd field and the container and web views, which
     * are looked up by id.
     */
    public final HBWebViewActivity activity;

    public BannerAdCallback(HBWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "error");
        Intrinsics.checkNotNullParameter(this.activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("banner", "eventKey");
        Intrinsics.checkNotNullParameter("load_fail", "eventValue");
        // The map holds one entry, banner→load_fail, and the adError details are not sent with it.
        HashMap hashMap = new HashMap();
        hashMap.put("banner", "load_fail");
        Intrinsics.checkNotNullParameter(this.activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(this.activity, "ad", (Map<String, String>) hashMap);
    }

    @Override
    public void onAdLoaded() {
        Intrinsics.checkNotNullParameter(this.activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter("banner", "eventKey");
        Intrinsics.checkNotNullParameter("load_success", "eventValue");
        HashMap hashMap = new HashMap();
        hashMap.put("banner", "load_success");
        Intrinsics.checkNotNullParameter(this.activity, "context");
        Intrinsics.checkNotNullParameter("ad", "eventId");
        Intrinsics.checkNotNullParameter(hashMap, "eventMap");
        MobclickAgent.onEvent(this.activity, "ad", (Map<String, String>) hashMap);
        // This block runs before the view is attached and only when the app config reports a debug
        // build.
        if (AppContextHolder.Companion.getConfig().isTestMode()) {
            TTLoadBase loadedAd = this.activity.bannerAd;
            if (loadedAd != null) {
                InterstitialAdManager adManager = InterstitialAdManager.instance;
                Intrinsics.checkNotNull(loadedAd);
                Intrinsics.checkNotNullParameter(loadedAd, "ad");
                List<GMAdEcpmInfo> multiBiddingEcpm = loadedAd.getMultiBiddingEcpm();
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo ecpmInfo : multiBiddingEcpm) {
                        ecpmInfo.getAdNetworkPlatformId();
                        ecpmInfo.getAdNetworkRitId();
                        ecpmInfo.getReqBiddingType();
                        ecpmInfo.getPreEcpm();
                        ecpmInfo.getLevelTag();
                        ecpmInfo.getErrorMsg();
                    }
                }
                GMAdEcpmInfo bestEcpm = loadedAd.getBestEcpm();
                if (bestEcpm != null) {
                    bestEcpm.getAdNetworkPlatformId();
                    bestEcpm.getAdNetworkRitId();
                    bestEcpm.getReqBiddingType();
                    bestEcpm.getPreEcpm();
                    bestEcpm.getLevelTag();
                    bestEcpm.getErrorMsg();
                }
                List<GMAdEcpmInfo> cacheList = loadedAd.getCacheList();
                if (cacheList != null) {
                    for (GMAdEcpmInfo cachedInfo : cacheList) {
                        cachedInfo.getAdNetworkPlatformId();
                        cachedInfo.getAdNetworkRitId();
                        cachedInfo.getReqBiddingType();
                        cachedInfo.getPreEcpm();
                        cachedInfo.getLevelTag();
                        cachedInfo.getErrorMsg();
                    }
                }
                loadedAd.getAdNetworkPlatformId();
                loadedAd.getAdNetworkRitId();
                loadedAd.getPreEcpm();
                Intrinsics.stringPlus("ad load infos: ", loadedAd.getAdLoadInfoList());
            }
        }
        // bannerAd is read again here, so a null ad or a null banner view attaches nothing and
        // leaves the padding unchanged.
        GMBannerAd bannerAd = this.activity.bannerAd;
        View bannerView = bannerAd == null ? null : bannerAd.getBannerView();
        // Clearing the container before adding the view leaves exactly one banner in it, even if
        // onAdLoaded fires more than once.
        if (bannerView != null) {
            ((FrameLayout) this.activity.findViewById(R.id.bannerAdContainer)).removeAllViews();
            ((FrameLayout) this.activity.findViewById(R.id.bannerAdContainer)).setBackgroundColor(-1);
            ((FrameLayout) this.activity.findViewById(R.id.bannerAdContainer)).addView(bannerView);
            // The pixel padding is 60 times the screen density, truncated by the int cast: a
            // density of 2.0 gives 120 px, and 2.625 gives 157.5, which becomes 157.
            Intrinsics.checkNotNullParameter(this.activity, "context");
            // Leave room below the web view for the 60dp banner
            ((WebView) this.activity.findViewById(R.id.webView)).setPadding(0, 0, 0, (int) (((float) 60) * this.activity.getResources().getDisplayMetrics().density));
        }
    }
}
