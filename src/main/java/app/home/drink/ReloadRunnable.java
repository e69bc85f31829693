/*
 * Runnable that calls the fragment's addDrink with no record, whereas the animation listener
 * passes a specific one.
 */
package app.home.drink;

import kotlin.jvm.internal.Intrinsics;

public final class ReloadRunnable implements Runnable {
    public final DrinkHomeFragment owner;

    public ReloadRunnable(DrinkHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DrinkHomeFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.addDrink(null);
    }
}
