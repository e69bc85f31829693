/*
 * Refreshes the fragment's drink progress with a true flag on each content change, on the given
 * handler, behaving exactly as HideDrinkObserver does.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class ShowDrinkObserverAlt extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateDrinkProgress(true);
    }

    public ShowDrinkObserverAlt(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
