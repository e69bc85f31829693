/*
 * Saves the change-drink-type panel's choices, then closes it. The fast-mode box maps to mode 701
 * when checked and 700 when not. The current cup volume and the drink-type order are stored before
 * the hide call. The hide call gets an action built from this view.
 */
package app.drink.switchview;

import android.view.View;
import android.widget.CheckBox;

import app.health.settings.DrinkStorage;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

/** Confirm of the change-drink-type panel: saves the type, the cup and the mode, then hides the panel. */
public final class DrinkModeSwitchListener implements View.OnClickListener {
    public final SwitchDrinkView drinkView;

    public DrinkModeSwitchListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public final void onClick(View it) {
        CheckBox fastMode = drinkView.findViewById(R.id.fastModeCheckBox);
        DrinkStorage.INSTANCE.setDrinkMode(fastMode.isChecked() ? 701 : 700);
        DrinkStorage.INSTANCE.setDrinkVolume(drinkView.getCurrentVolume());
        drinkView.saveDrinkTypeOrder();
        drinkView.hideDrinkTypePanel(new ConfirmClickedNullAction(drinkView));
    }
}
