/*
 * Seeds a fresh database, a 300 cup volume and the policy flag, then taps Drink on a half-screen
 * reminder. The intent it starts is built into an ExternalAddDrinkAnimActivity so the cup is
 * saved. A second reminder then receives Back, and notification 10000 is checked. show builds each
 * reminder through setup and gives it window focus, as the system would once it appears.
 */
package com.calvidex.waterreminder.modules.water.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drink on the half-screen reminder records a cup in A's store; Back dismisses it with notification 10000. */
@RunWith(RobolectricTestRunner.class)
public class ExternalHalfScreenRemindActivityTest {

    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ExternalHalfScreenRemindActivity show() {
        ActivityController<ExternalHalfScreenRemindActivity> c =
                Robolectric.buildActivity(ExternalHalfScreenRemindActivity.class).setup();
        c.get().onWindowFocusChanged(true);
        return c.get();
    }

    @Test
    public void drinkRecordsAndBackPostsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        DrinkStorage.INSTANCE.setDrinkVolume(300f);
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_HAS_AGREED_POLICY", true);

        ExternalHalfScreenRemindActivity remind = show();
        remind.findViewById(R.id.drink_button).performClick();
        Intent next = shadowOf(remind).getNextStartedActivity();
        // The reminder only starts the add-drink activity. The cup is recorded when that intent is
        // built into an activity and the worker looper is settled, so today's total on the fresh
        // database becomes exactly the 300 set above.
        Robolectric.buildActivity(ExternalAddDrinkAnimActivity.class, next).setup();
        settle();
        assertEquals(300f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);

        // A fresh reminder is shown for the Back test, and its key handling must leave
        // notification id 10000 posted in the shadow NotificationManager.
        show().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(10000));
    }
}
