/*
 * Callback that calls the view's delete-button listener if one is set. DrinkViewClickListener
 * passes it to hideDrinkTypePanel.
 */
package app.drink.switchview;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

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
            // With no listener, nothing happens, and Unit is still returned to satisfy Function0.
            listener.invoke();
        }
        return Unit.INSTANCE;
    }

}
