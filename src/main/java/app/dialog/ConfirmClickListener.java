/*
 * Click handler for a CustomDialog that first runs the dialog's optional confirmListener and then
 * dismisses the dialog when cancelable is true.
 */
package app.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmClickListener implements View.OnClickListener {
    public final CustomDialog dialog;

    public ConfirmClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Function0<Unit> listener = dialog.confirmListener;
        if (listener != null) {
            listener.invoke();
        }

        // The callback has already run even if the dialog stays open, so confirmListener must not
        // rely on the dismissal.
        if (dialog.cancelable) {
            dialog.dismiss();
        }

    }
}
