/*
 * Forwards each banner ad callback to Umeng as an event with ID "ad", key "banner" and a value
 * naming the callback: click, close, left, opened, view or fail. The hosting HBWebViewActivity is
 * the analytics context for every event. No callback changes ad or UI state, so the listener only
 * records what the ad SDK reports.
 */
package app.policy;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.calvidex.cnframework.common.HBWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class BannerAdListener implements GMBannerAdListener {
    /**
     * Context for every analytics call, held as long as the ad SDK keeps this listener.
     */
    public final HBWebViewActivity activity;

    public BannerAdListener(final HBWebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * Fires when the banner is tapped and logs "click". Each handler builds a fresh one-entry map,
     * so events share no state.
     */
    @Override
    public void onAdClicked() {
        HBWebViewActivity context = this.activity;
        String eventId = "ad";
        String eventKey = "banner";
        String eventValue = "click";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        // The map holds only "banner" → "click", which Umeng receives as the event's attributes.
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(context, eventId, eventMap);
    }

    /**
     * Logs "close" when the SDK reports the banner closed; nothing here hides or removes the view.
     */
    @Override
    public void onAdClosed() {
        HBWebViewActivity context = this.activity;
        String eventId = "ad";
        String eventKey = "banner";
        String eventValue = "close";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(context, eventId, eventMap);
    }

    /**
     * Logs "left" when the SDK reports that the ad took the user out of the app.
     */
    @Override
    public void onAdLeftApplication() {
        HBWebViewActivity context = this.activity;
        String eventId = "ad";
        String eventKey = "banner";
        String eventValue = "left";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(context, eventId, eventMap);
    }

    /**
     * Logs "opened", kept apart from "view": opened comes from onAdOpened and view from onAdShow,
     * so the two can be counted separately.
     */
    @Override
    public void onAdOpened() {
        HBWebViewActivity context = this.activity;
        String eventId = "ad";
        String eventKey = "banner";
        String eventValue = "opened";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(context, eventId, eventMap);
    }

    /**
     * Logs "view" for each onAdShow call, so repeated shows produce repeated events.
     */
    @Override
    public void onAdShow() {
        HBWebViewActivity context = this.activity;
        String eventId = "ad";
        String eventKey = "banner";
        String eventValue = "view";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(context, eventId, eventMap);
    }

    /**
     * Logs "fail" when the banner cannot be shown.
     */
    @Override
    public void onAdShowFail(final AdError error) {
        // A null error throws before any event is logged. The error's code and message are not
        // sent, so every show failure reports the same value.
        Intrinsics.checkNotNullParameter(error, "error");
        HBWebViewActivity context = this.activity;
        String eventId = "ad";
        String eventKey = "banner";
        String eventValue = "fail";
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(context, eventId, eventMap);
    }
}
