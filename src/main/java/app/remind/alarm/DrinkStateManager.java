/*
 * Keeps today's drink total up to date. A static initializer registers observers on the volume
 * unit, notification toggle and drink target preferences and on DrinkDataProvider.URI_BASE, and
 * any change calls refreshDrinkState. That method queries today's records with a
 * DrinkTotalsCallback, which writes the total to MMKV under MMKV_TOGGLE_TODAY_DRINK.
 * getTodayDrinkAmount then reads the total from there.
 */
package app.remind.alarm;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;

import app.core.AppContextHolder;
import app.storage.PreferenceStore;
import app.drink.data.DrinkDataManager;

import com.calvidex.waterreminder.data.DrinkDataProvider;
import com.tencent.mmkv.MMKV;

public final class DrinkStateManager {
    public static final DrinkStateManager INSTANCE = new DrinkStateManager();

    static {
        // The no-argument Handler binds to the Looper of the thread that first loads this class,
        // so that thread must have a Looper, and all four observers report on it.
        Handler handler = new Handler();
        AppContextHolder.AppContext appContext = AppContextHolder.Companion;
        PreferenceStore.registerObserver(appContext.getContext(), new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                DrinkStateManager.INSTANCE.refreshDrinkState();
            }
        }, "MMKV_VOLUME_UNIT");
        PreferenceStore.registerObserver(appContext.getContext(), new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                DrinkStateManager.INSTANCE.refreshDrinkState();
            }
        }, "MMKV_NOTIFICATION_TOGGLE_ENABLE");
        PreferenceStore.registerObserver(appContext.getContext(), new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                DrinkStateManager.INSTANCE.refreshDrinkState();
            }
        }, "MMKV_DRINK_TARGET");

        ContentResolver contentResolver = appContext.getContext().getContentResolver();
        // Passing true also matches URIs below URI_BASE, so a change to any descendant refreshes
        // the total; nothing here unregisters these observers.
        contentResolver.registerContentObserver(DrinkDataProvider.URI_BASE, true, new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                DrinkStateManager.INSTANCE.refreshDrinkState();
            }
        });
    }

    public final void refreshDrinkState() {
        DrinkDataManager drinkDataManager = DrinkDataManager.INSTANCE;
        DrinkDataManager.queryToday(drinkDataManager, new DrinkTotalsCallback(), null, 2);
    }

    public final float getTodayDrinkAmount() {
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // Returns 0 until a DrinkTotalsCallback has stored a value.
        return mmkv.getFloat("MMKV_TOGGLE_TODAY_DRINK", 0.0f);
    }
}
