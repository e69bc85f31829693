/*
 * Click handler for the confirm dialog's cancel button that closes the dialog without running its
 * confirm callback.
 */
package app.home.drink;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialog confirmDialog;

    public CancelClickListener(ConfirmDialog confirmDialog) {
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final void onClick(View v) {
        ConfirmDialog dialog = confirmDialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // Dismissing is this handler's only effect.
        dialog.dismiss();
    }
}
