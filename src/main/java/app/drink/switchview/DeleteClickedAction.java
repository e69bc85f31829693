package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import d.p.a.Function0;
import d.p.b.Lambda;
import d.Unit;

public final class DeleteClickedAction extends Lambda implements Function0 {

    public final SwitchDrinkView drinkView;

    public DeleteClickedAction(SwitchDrinkView drinkView) {
        super(0);
        this.drinkView = drinkView;
    }

    @Override
    public Object invoke() {
        Function0<Unit> listener = drinkView.getDeleteButtonClickedListener();
        if (listener != null) {
            listener.invoke();
        }
        return Unit.INSTANCE;
    }

}
