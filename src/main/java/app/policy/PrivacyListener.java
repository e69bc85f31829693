/*
 * Opens the privacy policy in HBWebViewActivity from the privacy dialog and logs a Umeng "guide"
 * event with value "privacy_policy_clicked". The dialog stays open, so the user returns to it.
 */
package app.policy;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.core.AppContextHolder;

import com.calvidex.waterreminder.R;
import com.calvidex.cnframework.common.HBWebViewActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class PrivacyListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public PrivacyListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        PrivacyDialog privacyDialog = this.dialog;
        Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
        Context privacyContext = privacyDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(privacyContext, "context");
        Intent detailsIntent = new ActivityIntent(privacyContext, HBWebViewActivity.class);
        // These two keys are the only extras set; TermsListener uses the same keys with the terms
        // title and URL.
        detailsIntent.putExtra("EXTRA_KEY_TITLE", privacyDialog.getContext().getString(R.string.privacy_policy));
        // The URL is read from the app-wide config at click time, so a config change takes effect
        // on the next click.
        detailsIntent.putExtra("EXTRA_KEY_URL", AppContextHolder.Companion.getConfig().getPolicyUrl());
        // startActivity runs before logging, so if it throws (for example when the activity cannot
        // be resolved) no event is recorded.
        privacyDialog.getContext().startActivity(detailsIntent);
        Context guideContext = privacyDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(guideContext, "context");
        String eventId = "guide";
        String eventKey = "policy";
        String eventValue = "privacy_policy_clicked";
        Intrinsics.checkNotNullParameter(guideContext, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        // One-entry map "policy" → "privacy_policy_clicked" under event ID "guide".
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(guideContext, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(guideContext, eventId, eventMap);
    }
}
