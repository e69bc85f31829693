/*
 * Updates the fragment's switch-drink view on each content change, delivered on the given handler;
 * it behaves exactly as RefreshDrinkObserver does.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class RefreshRecordObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateSwitchDrinkView();
    }

    public RefreshRecordObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
