/*
 * Callback that updates an existing DrinkRecord in place with the view's current volume and
 * selected drink type, then passes that same object to the view's confirm-button listener.
 */
package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import app.drink.main.data.record.DrinkRecord;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConfirmDrinkRecordAction extends Lambda implements Function0 {

    public final DrinkRecord drinkRecord;
    public final SwitchDrinkView drinkView;

    public ConfirmDrinkRecordAction(DrinkRecord drinkRecord, SwitchDrinkView drinkView) {
        super(0);
        this.drinkRecord = drinkRecord;
        this.drinkView = drinkView;
    }

    @Override
    public Object invoke() {
        DrinkRecord record = drinkRecord;
        // The record is changed before the listener check, so the caller's reference sees the new
        // volume and type even when no listener is set. The type comes from the view's field, not
        // from DrinkStorage.
        record.drinkVolume = drinkView.getCurrentVolume();
        record.drinkTypeId = drinkView.selectedDrinkType.getId();

        Function1<DrinkRecord, Unit> listener = drinkView.getConfirmButtonClickedListener();
        if (listener != null) {
            listener.invoke(record);
        }
        return Unit.INSTANCE;
    }

}
