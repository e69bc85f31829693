/*
 * Reloads today's records with a false flag on each content change, delivered on the given
 * handler; it behaves exactly as ShowRecordObserverAlt2 does.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class ShowRecordObserverAlt extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.loadTodayRecords(false);
    }

    public ShowRecordObserverAlt(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
