/*
 * Tests the reminder shown after unlock. The first test seeds a fresh database, a 250 cup volume,
 * the policy flag, a wake-up value and a 300 record from three hours ago, and posts notification
 * 10000. It then checks the dialog's text and picture, that the notification was cancelled, and
 * that Drink adds 250 to today's total through the add-drink activity. The second test taps the
 * settings icon, builds MainActivity from the started intent and checks its selected tab after
 * delayed work has run.
 */
package com.calvidex.waterreminder.modules.water.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.TimeUtils;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Unlocked three hours after the last drink, away from the wake-up time: the "time for a glass" text and picture, 10000 cleared, Drink records a cup.
 * Settings opens MainActivity on the Me tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalUserPresentRemindActivityTest {

    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oldDrinkPicksTextClearsNotificationAndDrinks() {
        Context app = RuntimeEnvironment.getApplication();
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        DrinkStorage.INSTANCE.setDrinkVolume(250f);
        long now = System.currentTimeMillis();
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        mmkv.putBoolean("MMKV_HAS_AGREED_POLICY", true);
        // This value and the record below both use 3 * 3_600_000 ms, three hours, as their offset
        // from now.
        mmkv.putLong("MMKV_WAKE_UP_TIME", now - TimeUtils.getDefaultTimeMillis() + 3 * 3_600_000L);
        // The record is saved and settled before the activity is built, so the last drink the
        // reminder can find is this three-hour-old cup.
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, now - 3 * 3_600_000L, 300f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 10000 is posted first, so the later assertNull shows that the unlock reminder
        // cancelled it.
        nm.notify(10000, new Notification.Builder(app, "c").setSmallIcon(R.drawable.ic_notify_drink).build());

        ExternalUserPresentRemindActivity activity =
                Robolectric.buildActivity(ExternalUserPresentRemindActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.unlock_alert_content_text),
                ((TextView) dialog.findViewById(R.id.remind_desc)).getText().toString());
        assertEquals(R.drawable.src_drawable_bf_remind_unlock_alert,
                shadowOf(((ImageView) dialog.findViewById(R.id.remind_image)).getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(nm).getNotification(10000));

        // The total is read before the tap because the seeded 300 record counts toward today
        // unless three hours ago fell on the previous day. Comparing against before + 250 holds in
        // both cases.
        float before = DrinkDataManager.INSTANCE.getTodayTotalVolume();
        dialog.findViewById(R.id.drink_now_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(ExternalAddDrinkAnimActivity.class, next).setup();
        settle();
        assertEquals(before + 250f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
    }

    @Test
    public void settingsOpensMeTab() {
        ExternalUserPresentRemindActivity activity =
                Robolectric.buildActivity(ExternalUserPresentRemindActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.setting_image).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // One second of main-looper time lets MainActivity's delayed main-thread work run before
        // the selected tab is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("TAB_ME", main.getSelectedTab());
    }
}
