/*
 * Click handler for the confirm dialog's confirm button that runs the dialog's callback and then
 * closes the dialog.
 */
package app.home.drink;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog confirmDialog;

    public ConfirmClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dialog = confirmDialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        dialog.confirmListener.invoke();
        dialog.dismiss();
    }
}
