/*
 * Refreshes the fragment's drink progress with a false flag on every content change, with
 * callbacks delivered on the handler given to the constructor.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class ShowDrinkObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateDrinkProgress(false);
    }

    public ShowDrinkObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
