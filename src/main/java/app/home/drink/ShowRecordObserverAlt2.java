/*
 * Reloads today's records with a false flag on every content change, with callbacks delivered on
 * the handler given to the constructor.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class ShowRecordObserverAlt2 extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.loadTodayRecords(false);
    }

    public ShowRecordObserverAlt2(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
