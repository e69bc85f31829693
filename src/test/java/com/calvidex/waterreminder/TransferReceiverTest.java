/*
 * Follows the notification's drink action from broadcast to stored drink. The broadcast starts
 * SplashActivity. With agreement stored and the first visit over, the splash hands on to
 * MainActivity with the drink start-from extra, and starting MainActivity with that intent records
 * one drink of the set volume.
 */
package com.calvidex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/** The notification's drink action: TransferReceiver opens SplashActivity with the start-from extra, MainActivity records the drink. */
@RunWith(RobolectricTestRunner.class)
public class TransferReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drinkActionOpensTheAppAndRecordsTheDrink() {
        // Gives DrinkDataManager a database bound to the test application before any drink is read
        // or written.
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        // Registers the reminder sound with the media player shadow, with a 60000 ms duration, so
        // the shadow player can prepare it when the drink is recorded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(DrinkStorage.INSTANCE.getSoundUri())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putBoolean("MMKV_HAS_AGREED_POLICY", true);
        mmkv.putBoolean("MMKV_KEY_IS_FIRST_TIME_ENTER_SPLASH", false);
        // Mode 701 is set as is, with a volume of 250; the final check expects exactly one drink
        // of 250.
        DrinkStorage.INSTANCE.setDrinkMode(701);
        DrinkStorage.INSTANCE.setDrinkVolume(250f);

        // setPackage makes the broadcast explicit to this app, so its own receiver gets it.
        app.sendBroadcast(new Intent("com.calvidex.waterreminder.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED")
                .setPackage(app.getPackageName()));
        settle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is built from the captured intent so its extras carry through to the main
        // intent.
        SplashActivity shown = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Intent main = shadowOf(shown).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_START_FROM_NORMAL_NOTIFICATION_REMIND_CLICKED_DRINK", main.getStringExtra("EXTRA_KEY_START_FROM"));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        settle();
        // Today's total is one drink of 250, checked with a 0.01 tolerance for float sums.
        assertEquals(250f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
    }

    /**
     * Three rounds, each idling the drink worker's looper and then the main looper by 3 seconds,
     * let work that one thread posts to the other finish; a single round could leave a post-back
     * still waiting.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
    }
}
