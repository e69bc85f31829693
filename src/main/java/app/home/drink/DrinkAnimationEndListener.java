/*
 * Decides, from the stored drink mode, what the press animation of the add-drink control leads to.
 * In mode 701 a sound is played when the animation starts, and a drink is added when it ends. In
 * mode 700 nothing happens at the start, and the drink picker opens in add mode at the end. Any
 * other mode does nothing.
 */
package app.home.drink;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkAnimationEndListener extends AnimatorListenerAdapter {
    public final DrinkHomeFragment owner;

    public DrinkAnimationEndListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator, boolean z) {
        // The mode is read separately in each callback, so a mode change during the animation can
        // pair a start from one mode with an end from another.
        if (DrinkStorage.INSTANCE.getDrinkMode() == 701) {
            this.owner.playAlertSound(this.owner);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        Intrinsics.checkNotNullParameter(animator, "animation");
        int drinkMode = DrinkStorage.INSTANCE.getDrinkMode();
        if (drinkMode == 700) {
            MainActivity mainActivity = this.owner.activity;
            if (mainActivity != null) {
                mainActivity.showSwitchDrinkView(SwitchDrinkView.ViewMode.ADD_DRINK, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        } else if (drinkMode == 701) {
            // addDrink is called with null. Mode values other than 700 and 701 reach neither
            // branch.
            this.owner.addDrink(null);
        }
    }
}
