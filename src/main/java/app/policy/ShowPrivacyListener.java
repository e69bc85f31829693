package app.policy;

import android.view.View;

import app.core.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShowPrivacyListener implements View.OnClickListener {
    public final DisagreeDialog dialog;

    public ShowPrivacyListener(final DisagreeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        DisagreeDialog disagreeDialog = this.dialog;
        Intrinsics.checkNotNullParameter(disagreeDialog, "this$0");
        BaseActivity baseActivity = disagreeDialog.activity;
        PrivacyDialog privacyDialog = new PrivacyDialog(disagreeDialog.activity);
        baseActivity.showDialog(privacyDialog);
    }
}
