/*
 * Updates the fragment's switch-drink view whenever the observed content changes, with callbacks
 * delivered on the handler passed to the constructor.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class RefreshDrinkObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateSwitchDrinkView();
    }

    public RefreshDrinkObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
