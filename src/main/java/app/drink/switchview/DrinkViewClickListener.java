/*
 * Click handler that closes the drink type panel and hands it a DeleteClickedAction, which calls
 * the view's delete-button listener if one is set.
 */
package app.drink.switchview;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkViewClickListener implements View.OnClickListener {

    public final SwitchDrinkView drinkView;

    public DrinkViewClickListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public final void onClick(View it) {
        SwitchDrinkView drinkView = this.drinkView;
        int viewId = SwitchDrinkView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(drinkView, "this$0");

        // The action is given to hideDrinkTypePanel instead of being run here, so that method
        // decides when it runs.
        drinkView.hideDrinkTypePanel(new DeleteClickedAction(drinkView));
    }
}
