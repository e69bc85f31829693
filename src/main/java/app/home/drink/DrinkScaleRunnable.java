/*
 * Plays a press on the add-drink control from code. It starts a 100 ms shrink from 1.0 to 0.9
 * whose listener is handed the grow-back animator, and it gives the grow-back a completion
 * listener carrying the record.
 */
package app.home.drink;

import android.animation.ValueAnimator;

import app.drink.main.data.record.DrinkRecord;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkScaleRunnable implements Runnable {
    /**
     * Drink record passed to AnimatorCompleteListener for use when the grow-back ends.
     */
    public final DrinkRecord drinkRecord;
    public final DrinkHomeFragment owner;

    public DrinkScaleRunnable(DrinkHomeFragment drinkHomeFragment, DrinkRecord drinkRecord) {
        this.owner = drinkHomeFragment;
        this.drinkRecord = drinkRecord;
    }

    @Override
    public final void run() {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        DrinkRecord drinkRecord = this.drinkRecord;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(1.0f, 0.9f);
        ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(0.9f, 1.0f);
        valueAnimatorOfFloat.addUpdateListener(drinkHomeFragment.animatorUpdateListener);
        // Only the shrink is started in this method. The grow-back is given to
        // AnimatorReloadListener together with the fragment.
        valueAnimatorOfFloat.addListener(new AnimatorReloadListener(valueAnimatorOfFloat2, drinkHomeFragment));
        valueAnimatorOfFloat.setDuration(100L);
        valueAnimatorOfFloat.start();
        // This listener is attached to the grow-back only after the shrink has been started.
        valueAnimatorOfFloat2.addListener(new AnimatorCompleteListener(drinkHomeFragment, drinkRecord));
    }
}
