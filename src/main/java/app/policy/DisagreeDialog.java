/*
 * Shows a non-cancelable confirmation when the user declines the policy. Its title names the app,
 * one button closes just this dialog, and the other finishes the host activity.
 */
package app.policy;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.core.BaseActivity;
import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class DisagreeDialog extends BaseDialog {
    public final BaseActivity activity;

    public DisagreeDialog(final BaseActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.hb_alert_disagree_policy_confirm);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default window background with transparency, so only the layout's own
            // views are visible.
            int transparent = android.R.color.transparent;
            window.setBackgroundDrawableResource(transparent);
        }
        // Back and outside touches cannot close it, so one of the two buttons must be pressed.
        setCancelable(false);
        String appName = this.activity.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "activity.getString(R.string.app_name)");

        AppCompatTextView titleView = this.findViewById(R.id.title);
        titleView.setText(this.activity.getString(R.string.need_agree_terms_of_service_and_privacy_policy_title, appName));
        AppCompatButton agreeButton = this.findViewById(R.id.agreeButton);
        // Dismisses only this dialog; nothing is stored and no callback runs.
        agreeButton.setOnClickListener(new ShowPrivacyListener(this));
        AppCompatButton disagreeButton = this.findViewById(R.id.disagreeButton);
        // Finishes the activity passed to the constructor.
        disagreeButton.setOnClickListener(new ExitAppListener(this));
    }
}
