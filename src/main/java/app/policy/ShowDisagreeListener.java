/*
 * Handles the privacy dialog's disagree button by showing a DisagreeDialog through the host
 * activity. It then logs a Umeng "guide" event with value "disagree".
 */
package app.policy;

import android.content.Context;
import android.view.View;

import app.core.BaseActivity;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class ShowDisagreeListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public ShowDisagreeListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        PrivacyDialog privacyDialog = this.dialog;
        Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
        BaseActivity baseActivity = privacyDialog.activity;
        // The privacy dialog is not dismissed, so the new dialog stacks above it and closing the
        // new one brings the user back.
        DisagreeDialog disagreeDialog = new DisagreeDialog(privacyDialog.activity);
        baseActivity.showDialog(disagreeDialog);
        // Context of the privacy dialog, which is still open at this point.
        Context guideContext = privacyDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(guideContext, "context");
        String eventId = "guide";
        String eventKey = "policy";
        String eventValue = "disagree";
        Intrinsics.checkNotNullParameter(guideContext, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        // One-entry map "policy" → "disagree"; no preference is written, so declining twice only
        // logs twice.
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(guideContext, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(guideContext, eventId, eventMap);
    }
}
