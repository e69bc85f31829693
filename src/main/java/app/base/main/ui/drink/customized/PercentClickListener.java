/*
 * Makes a new percentage picker for each tap and shows it through the activity.
 */
package app.base.main.ui.drink.customized;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;

/** Opens the water-percentage picker of the custom-drink screen. */
public final class PercentClickListener implements View.OnClickListener {
    public final CustomizedDrinkActivity activity;

    public PercentClickListener(CustomizedDrinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // showDialog keeps the dialog, so it is dismissed if the screen is destroyed while it is
        // still showing.
        activity.showDialog(activity.new PercentPickerDialog(activity));
    }
}
