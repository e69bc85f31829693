/*
 * Closes a SimpleAlertDialog on click, but only when it is cancelable; for a non-cancelable dialog
 * the click does nothing.
 */
package app.policy;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DismissListener implements View.OnClickListener {
    public final SimpleAlertDialog dialog;

    public DismissListener(final SimpleAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        SimpleAlertDialog confirmDialog = this.dialog;
        Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
        if (confirmDialog.cancelable) {
            confirmDialog.dismiss();
        }
    }
}
