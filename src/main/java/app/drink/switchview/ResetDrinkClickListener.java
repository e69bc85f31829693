/*
 * Click handler that stores the current volume in DrinkStorage and saves the drink type order. It
 * then closes the panel with a callback that passes null to the confirm listener.
 */
package app.drink.switchview;

import android.view.View;

import app.health.settings.DrinkStorage;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class ResetDrinkClickListener implements View.OnClickListener {

    public final SwitchDrinkView drinkView;

    public ResetDrinkClickListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public final void onClick(View it) {
        SwitchDrinkView view = drinkView;
        int viewId = SwitchDrinkView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(view, "this$0");

        // Both saves happen before hideDrinkTypePanel is called, so the stored values are already
        // current when the null confirmation follows.
        DrinkStorage.INSTANCE.setDrinkVolume(view.getCurrentVolume());
        view.saveDrinkTypeOrder();
        view.hideDrinkTypePanel(new ConfirmClickedNullAction2(view));
    }
}
