package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;

public final class RefreshDrinkObserverAlt extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        this.owner.updateSwitchDrinkView();
    }

    public RefreshDrinkObserverAlt(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
