package app.drink.switchview;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

/** A tap on the dimmed background closes the panel without confirming. */
public final class SwitchDrinkViewDismissListener implements View.OnClickListener {
    public final SwitchDrinkView drinkView;

    public SwitchDrinkViewDismissListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public final void onClick(View it) {
        drinkView.hideDrinkTypePanel(null);
    }
}
