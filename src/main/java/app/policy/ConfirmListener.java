/*
 * Handles a SimpleAlertDialog confirm click. It runs the optional onConfirmListener callback, then
 * dismisses the dialog only when it is cancelable.
 */
package app.policy;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmListener implements View.OnClickListener {
    public final SimpleAlertDialog dialog;

    public ConfirmListener(final SimpleAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        SimpleAlertDialog confirmDialog = this.dialog;
        Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
        Function0<Unit> confirmCallback = confirmDialog.onConfirmListener;
        if (confirmCallback != null) {
            confirmCallback.invoke();
        }
        // A non-cancelable dialog stays on screen after confirm; the callback runs first either
        // way.
        if (confirmDialog.cancelable) {
            confirmDialog.dismiss();
        }
    }
}
