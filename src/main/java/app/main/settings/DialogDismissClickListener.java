/*
 * Click handler whose only action is to dismiss the ExerciseLevelDialog it was built with.
 */
package app.main.settings;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final MeFragment.ExerciseLevelDialog dialog;

    public DialogDismissClickListener(MeFragment.ExerciseLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
