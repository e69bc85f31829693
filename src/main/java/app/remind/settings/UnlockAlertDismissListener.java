/*
 * Closes the unlock reminder dialog when the view it is attached to is clicked, and does nothing
 * else.
 */
package app.remind.settings;

import android.app.AlertDialog;
import android.view.View;

import com.calvidex.waterreminder.module.remind.ui.ExternalUnlockRemindActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockAlertDismissListener implements View.OnClickListener {

    public final ExternalUnlockRemindActivity.UnlockDialog dialog;

    public final void onClick(View it) {
        AlertDialog alertDialog = this.dialog;
        Intrinsics.checkNotNullParameter(alertDialog, "this$0");
        alertDialog.dismiss();
    }

    public UnlockAlertDismissListener(ExternalUnlockRemindActivity.UnlockDialog unlockDialog) {
        this.dialog = unlockDialog;
    }
}
