/*
 * Reloads today's records with a true flag on each content change, with callbacks delivered on the
 * handler given to the constructor.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class ShowRecordObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.loadTodayRecords(true);
    }

    public ShowRecordObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
