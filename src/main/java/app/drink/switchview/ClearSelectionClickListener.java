/*
 * Click handler that closes the drink type panel of the SwitchDrinkView it holds, and passes no
 * follow-up action.
 */
package app.drink.switchview;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSelectionClickListener implements View.OnClickListener {

    public final SwitchDrinkView drinkView;

    public ClearSelectionClickListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public final void onClick(View it) {
        SwitchDrinkView view = drinkView;
        int viewId = SwitchDrinkView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(view, "this$0");
        // Null means nothing runs after the panel hides. DrinkViewClickListener differs here: it
        // passes a delete action.
        view.hideDrinkTypePanel(null);
    }
}
