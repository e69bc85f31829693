/*
 * Handles the privacy dialog's agree button. It stores that the policy was accepted, closes the
 * dialog, runs the dialog's optional onAgree callback and logs a Umeng "guide" event with value
 * "agree".
 */
package app.policy;

import android.content.Context;
import android.view.View;

import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class AgreeListener implements View.OnClickListener {
    public final PrivacyDialog dialog;

    public AgreeListener(final PrivacyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        PrivacyDialog privacyDialog = this.dialog;
        Intrinsics.checkNotNullParameter(privacyDialog, "this$0");
        String agreeKey = "MMKV_HAS_AGREED_POLICY";
        Intrinsics.checkNotNullParameter(agreeKey, "key");
        // This is the shared default MMKV file in multi-process mode, and PayResultRunnable writes
        // its member flag to the same store.
        MMKV sharedPreferences = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Written before dismissing and before the callback runs, so acceptance is stored even if
        // the callback throws.
        sharedPreferences.putBoolean(agreeKey, true);
        privacyDialog.dismiss();
        Function0<Unit> agreeCallback = privacyDialog.onAgree;
        // onAgree is optional; when it was never assigned, agreeing only stores the flag and logs.
        if (agreeCallback != null) {
            agreeCallback.invoke();
        }
        // Read after dismiss(); a dismissed dialog still returns its context.
        Context guideContext = privacyDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(guideContext, "context");
        String eventId = "guide";
        String eventKey = "policy";
        String eventValue = "agree";
        Intrinsics.checkNotNullParameter(guideContext, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventKey, "eventKey");
        Intrinsics.checkNotNullParameter(eventValue, "eventValue");
        // One-entry map "policy" → "agree" sent under event ID "guide", matching the other policy
        // listeners.
        Map eventMap = new HashMap();
        eventMap.put(eventKey, eventValue);
        Intrinsics.checkNotNullParameter(guideContext, "context");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        Intrinsics.checkNotNullParameter(eventMap, "eventMap");
        MobclickAgent.onEvent(guideContext, eventId, eventMap);
    }
}
