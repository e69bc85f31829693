/*
 * Click handler for a CustomDialog that closes the dialog only when its cancelable flag is set;
 * otherwise the click does nothing.
 */
package app.dialog;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final CustomDialog dialog;

    public DialogDismissClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog dialog = this.dialog;
        // Throws if this listener was built with a null dialog.
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        if (dialog.cancelable) {
            dialog.dismiss();
        }

    }
}
