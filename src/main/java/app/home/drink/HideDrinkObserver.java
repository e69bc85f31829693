/*
 * Refreshes the fragment's drink progress with a true flag on every content change, delivered on
 * the given handler; only the flag differs from ShowDrinkObserver.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class HideDrinkObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateDrinkProgress(true);
    }

    public HideDrinkObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
