package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;
import d.p.a.Function0;
import d.p.a.Function1;
import d.p.b.Lambda;
import d.p.b.g_2;
import d.Unit;

public final class ConfirmClickedRecordAction extends Lambda implements Function0 {

    public final SwitchDrinkView drinkView;
    public final g_2 timeRef;

    public ConfirmClickedRecordAction(SwitchDrinkView drinkView, g_2 timeRef) {
        super(0);
        this.drinkView = drinkView;
        this.timeRef = timeRef;
    }

    @Override
    public Object invoke() {
        Function1<DrinkRecord, Unit> listener = drinkView.getConfirmButtonClickedListener();
        if (listener != null) {
            listener.invoke(new DrinkRecord(0L, timeRef.a, drinkView.selectedVolume,
                    DrinkStorage.INSTANCE.getSelectedDrinkType().getId()));
        }
        return Unit.INSTANCE;
    }

}
