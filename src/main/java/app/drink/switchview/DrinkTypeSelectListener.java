package app.drink.switchview;

import android.view.View;

import app.drink.main.data.record.DrinkRecord;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

/** Confirm of the edit-record panel: hides the panel, then hands over the record with the volume and type chosen. */
public final class DrinkTypeSelectListener implements View.OnClickListener {
    public final SwitchDrinkView drinkView;
    public final DrinkRecord drinkRecord;

    public DrinkTypeSelectListener(SwitchDrinkView drinkView, DrinkRecord drinkRecord) {
        this.drinkView = drinkView;
        this.drinkRecord = drinkRecord;
    }

    @Override
    public final void onClick(View it) {
        drinkView.hideDrinkTypePanel(new ConfirmDrinkRecordAction(drinkRecord, drinkView));
    }
}
