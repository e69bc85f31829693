/*
 * Content observer that asks the fragment to send a widget update on every change, whatever
 * selfChange says.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class OwnerChangeObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    public OwnerChangeObserver(DrinkHomeFragment owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        DrinkHomeFragment o = owner;
        o.sendWidgetUpdate();
    }
}
