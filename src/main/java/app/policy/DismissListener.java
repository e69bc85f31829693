package app.policy;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public DismissListener(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        ConfirmDialog confirmDialog = this.dialog;
        Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
        if (confirmDialog.cancelable) {
            confirmDialog.dismiss();
        }
    }
}
