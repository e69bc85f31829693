/*
 * Closes the custom-drink screen straight away, so nothing typed on it is saved to the stored
 * drink list.
 */
package app.base.main.ui.drink.customized;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;

/** Toolbar back arrow of the custom-drink screen. */
public final class BackClickListener implements View.OnClickListener {
    public final CustomizedDrinkActivity activity;

    public BackClickListener(CustomizedDrinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
