/*
 * Sets the fragment's addingDrink flag back to false when run, throwing first if owner is null.
 */
package app.home.drink;

import kotlin.jvm.internal.Intrinsics;

public final class ClearFlagRunnable implements Runnable {
    public final DrinkHomeFragment owner;

    public ClearFlagRunnable(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void run() {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        drinkHomeFragment.addingDrink = false;
    }
}
