package app.policy;

import android.view.View;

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
        // The privacy dialog that holds onAgree is still showing beneath this one.
        disagreeDialog.dismiss();
    }
}
