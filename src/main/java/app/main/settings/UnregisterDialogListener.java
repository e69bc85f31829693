/*
 * Asks for confirmation before resetting data. It builds a CustomDialog from the
 * account-unregister warning, a cancel label and a delete label, and sets ResetDataAction.INSTANCE
 * as the confirm action.
 */
package app.main.settings;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.me.MoreActivity;

import app.dialog.CustomDialog;

public final class UnregisterDialogListener implements View.OnClickListener {

    public final MoreActivity activity;

    public UnregisterDialogListener(MoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppCompatActivity host = this.activity;
        int defaultIndex = MoreActivity.defaultIndex;
        // All three strings come from the activity's resources, so they follow the activity's
        // current configuration.
        String message = host.getResources().getString(R.string.after_account_unregister_your_data_will_delete);
        String cancel = host.getResources().getString(R.string.cancel);
        String confirm = host.getResources().getString(R.string.me_delete);
        CustomDialog dialog = new CustomDialog(host, message, cancel, confirm);
        // The confirm action is set before show(), so it is in place when the dialog appears.
        dialog.confirmListener = ResetDataAction.INSTANCE;
        dialog.show();
    }
}
