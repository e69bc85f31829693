/*
 * Closes the picker and leaves the activity untouched, so the water percentage chosen before stays
 * as it was.
 */
package app.base.main.ui.drink.customized;

import android.app.Dialog;
import android.view.View;

/** Cancel of the water-percentage picker. */
public final class CancelClickListener implements View.OnClickListener {
    public final Dialog dialog;

    public CancelClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
