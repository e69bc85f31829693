/*
 * Animator listener that sets the view's state to DRINK_SETTING_SHOWED when the settings slide-in
 * animation ends. This ends the MOVING state that DrinkTypeClickListener set before starting the
 * animation.
 */
package app.drink.switchview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

public final class DrinkSettingShownAnimatorListener extends AnimatorListenerAdapter {

    public final SwitchDrinkView drinkView;

    public DrinkSettingShownAnimatorListener(SwitchDrinkView drinkView) {
        this.drinkView = drinkView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        drinkView.setViewState(SwitchDrinkView.ViewState.DRINK_SETTING_SHOWED);
    }
}
