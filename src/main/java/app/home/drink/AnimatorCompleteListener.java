/*
 * Bridges an animation's lifecycle to the drink home fragment. It plays the owner's alert sound as
 * the animation starts and adds the given drink record once the animation ends.
 */
package app.home.drink;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.drink.main.data.record.DrinkRecord;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorCompleteListener extends AnimatorListenerAdapter {
    public final DrinkHomeFragment owner;
    public final DrinkRecord target;

    public AnimatorCompleteListener(DrinkHomeFragment owner, DrinkRecord target) {
        super();
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animator animation, boolean isReverse) {
        owner.playAlertSound(owner);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        // The drink is added only after the animation finishes, and the record captured at
        // construction is passed through unchanged.
        owner.addDrink(target);
    }
}
