/*
 * Click handler whose only action is to dismiss the GenderDialog it was built with.
 */
package app.main.settings;

import android.view.View;

public final class CancelDismissClickListener implements View.OnClickListener {
    public final MeFragment.GenderDialog dialog;

    public CancelDismissClickListener(MeFragment.GenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
