/*
 * Dismisses the volume dialog it was built with whenever its view is clicked; the listener holds
 * only that dialog reference.
 */
package app.setting.ui;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final VolumeUnitDialog dialog;

    public DismissClickListener(VolumeUnitDialog volumeUnitDialog) {
        this.dialog = volumeUnitDialog;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog dialog = this.dialog;
        dialog.dismiss();
    }
}
