/*
 * Hides the drink-type settings panel of the view it was built with. Nothing is saved on the way
 * out.
 */
package app.drink.switchview;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

/** Back arrow of the drink-type settings panel. */
public final class SettingBackClickListener implements View.OnClickListener {
    public final SwitchDrinkView drinkView;

    public SettingBackClickListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public final void onClick(View it) {
        drinkView.hideDrinkSettingPanel();
    }
}
