/*
 * Shows a non-cancelable dialog asking the user to accept the terms and privacy policy. Its two
 * links open web pages through TermsListener and PrivacyListener without closing it. Disagree
 * stacks a DisagreeDialog on top, and agree stores acceptance, dismisses the dialog and runs
 * onAgree.
 */
package app.policy;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.BaseActivity;
import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PrivacyDialog extends BaseDialog {
    /**
     * Optional callback that AgreeListener runs after dismissal; assign it before the agree button
     * can be tapped, or leave it null for no action.
     */
    public Function0<Unit> onAgree;
    /**
     * Host activity: it supplies strings, and ShowDisagreeListener uses it to show the follow-up
     * dialog.
     */
    public final BaseActivity activity;

    public PrivacyDialog(final BaseActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hb_alert_privacy_policy);
        Window window = getWindow();
        if (window != null) {
            int transparent = android.R.color.transparent;
            window.setBackgroundDrawableResource(transparent);
        }
        // Blocks back and outside touches, so the dialog closes only through agree or when the
        // activity finishes.
        setCancelable(false);
        String appName = this.activity.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "activity.getString(R.string.app_name)");

        AppCompatTextView explanationView = this.findViewById(R.id.explanation);
        // The explanation string is formatted with the app name read just above.
        explanationView.setText(this.activity.getString(R.string.terms_of_service_and_privacy_policy_explanation_desc, appName));
        AppCompatTextView termsOfServiceView = this.findViewById(R.id.termsOfServiceTextView);
        termsOfServiceView.setOnClickListener(new TermsListener(this));
        AppCompatTextView privacyPolicyView = this.findViewById(R.id.privacyPolicyTextView);
        privacyPolicyView.setOnClickListener(new PrivacyListener(this));
        AppCompatButton disagreeButton = this.findViewById(R.id.disagreeButton);
        disagreeButton.setOnClickListener(new ShowDisagreeListener(this));
        AppCompatButton agreeButton = this.findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(new AgreeListener(this));
    }
}
