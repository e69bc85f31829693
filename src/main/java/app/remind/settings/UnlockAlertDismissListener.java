package app.remind.settings;

import android.app.AlertDialog;
import android.view.View;

import com.calvidex.waterreminder.module.remind.ui.ExternalUnlockRemindActivity;

import d.p.b.Intrinsics;

public final class UnlockAlertDismissListener implements View.OnClickListener {

    public final ExternalUnlockRemindActivity.UnlockDialog dialog;

    public final void onClick(View it) {
        AlertDialog alertDialog = this.dialog;
        Intrinsics.e(alertDialog, "this$0");
        alertDialog.dismiss();
    }

    public UnlockAlertDismissListener(ExternalUnlockRemindActivity.UnlockDialog unlockDialog) {
        this.dialog = unlockDialog;
    }
}
