package app.drink.switchview;

import android.view.View;
import android.widget.CheckBox;

import app.health.settings.DrinkStorage;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Ref.LongRef;

/** Confirm of the add-drink panel: keeps the mode, cup and type chosen, hides the panel, then hands over the new record. */
public final class DrinkModeClickListener implements View.OnClickListener {
    public final SwitchDrinkView drinkView;
    public final LongRef timeRef;

    public DrinkModeClickListener(SwitchDrinkView drinkView, LongRef timeRef) {
        this.drinkView = drinkView;
        this.timeRef = timeRef;
    }

    @Override
    public final void onClick(View it) {
        CheckBox fastMode = drinkView.findViewById(R.id.fastModeCheckBox);
        DrinkStorage.INSTANCE.setDrinkMode(fastMode.isChecked() ? 701 : 700);
        DrinkStorage.INSTANCE.setDrinkVolume(drinkView.getCurrentVolume());
        drinkView.saveDrinkTypeOrder();
        drinkView.hideDrinkTypePanel(new ConfirmClickedRecordAction(drinkView, timeRef));
    }
}
