/*
 * Callback that builds a new DrinkRecord from the view's current volume, the captured time and the
 * drink type stored as selected in DrinkStorage, then hands it to the view's confirm-button
 * listener.
 */
package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.Unit;

public final class ConfirmClickedRecordAction extends Lambda implements Function0 {

    public final SwitchDrinkView drinkView;
    /**
     * Mutable holder for the drink time. Its element is read only when invoke runs, so a change
     * made after construction is still picked up.
     */
    public final LongRef timeRef;

    public ConfirmClickedRecordAction(SwitchDrinkView drinkView, LongRef timeRef) {
        super(0);
        this.drinkView = drinkView;
        this.timeRef = timeRef;
    }

    @Override
    public Object invoke() {
        Function1<DrinkRecord, Unit> listener = drinkView.getConfirmButtonClickedListener();
        if (listener != null) {
            listener.invoke(new DrinkRecord(0L, timeRef.element, drinkView.getCurrentVolume(),
                    DrinkStorage.INSTANCE.getSelectedDrinkType().getId()));
        }
        return Unit.INSTANCE;
    }

}
