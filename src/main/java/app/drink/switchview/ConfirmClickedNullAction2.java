package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import app.drink.main.data.record.DrinkRecord;
import d.p.a.Function0;
import d.p.a.Function1;
import d.p.b.Lambda;
import d.Unit;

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
            listener.invoke(null);
        }
        return Unit.INSTANCE;
    }

}
