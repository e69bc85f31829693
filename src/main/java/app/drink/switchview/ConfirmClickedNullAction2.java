/*
 * Behaves the same as ConfirmClickedNullAction: it calls the view's confirm-button listener with
 * null, if one is set. ResetDrinkClickListener passes it to hideDrinkTypePanel.
 */
package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import app.drink.main.data.record.DrinkRecord;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConfirmClickedNullAction2 extends Lambda implements Function0 {

    public final SwitchDrinkView drinkView;

    public ConfirmClickedNullAction2(SwitchDrinkView drinkView) {
        super(0);
        this.drinkView = drinkView;
    }

    @Override
    public Object invoke() {
        Function1<DrinkRecord, Unit> listener = drinkView.getConfirmButtonClickedListener();
        if (listener != null) {
            // A null record is passed rather than a built one. With no listener set, the call is
            // skipped.
            listener.invoke(null);
        }
        return Unit.INSTANCE;
    }

}
