/*
 * Tests the drinking report dialog built by ExternalDrinkReportActivity. Each test points
 * DrinkDataManager at a fresh database, sets a 2000 target, sets the policy-agreed flag in the
 * default MMKV file, saves past drinks through drink and builds the activity. One test moves the
 * package's first install time three days back and collects the chart's non-empty x-axis labels.
 * The other checks the status text for a history of 500 then 1500, and that the Drink button
 * starts the add-drink activity.
 */
package com.calvidex.waterreminder.modules.water.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.waterreminder.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** 25% then 75% of the goal: yesterday is above the two days' average (not above a sum over size-1); Drink opens the add-drink pop-up. */
@RunWith(RobolectricTestRunner.class)
public class ExternalDrinkReportActivityTest {

    private static void settle() {
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each record is placed at 10:00 on the chosen day, well inside that day whatever the current
     * hour, and settle lets the worker finish the save before the next call or the build.
     */
    private static void drink(int daysAgo, float volume) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, 10);
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, c.getTimeInMillis(), volume, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        settle();
    }

    @Test
    public void threeDaysAfterInstallTheAxisLabelsOnlyThoseThreeDays() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setTarget(2000f);
        drink(1, 1500f);
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_HAS_AGREED_POLICY", true);
        Calendar installed = Calendar.getInstance();
        installed.add(Calendar.DAY_OF_MONTH, -3);
        // Robolectric's mutable PackageInfo lets the test move firstInstallTime three days back,
        // so any day before install can be left off the axis.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .firstInstallTime = installed.getTimeInMillis();

        Robolectric.buildActivity(ExternalDrinkReportActivity.class).setup();
        settle();
        XAxis axis = ((LineChart) ShadowDialog.getLatestDialog().findViewById(R.id.chart)).getXAxis();
        List<String> labels = new ArrayList<>();
        // Entries whose formatted label is empty are skipped, so only labelled days are compared.
        // With install three days back, the expected list is the three dates from three days ago
        // to yesterday, oldest first.
        for (int i = 0; i < axis.mEntryCount; i++) {
            if (!axis.getFormattedLabel(i).isEmpty()) {
                labels.add(axis.getFormattedLabel(i));
            }
        }
        List<String> days = new ArrayList<>();
        for (int daysAgo = 3; daysAgo >= 1; daysAgo--) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -daysAgo);
            // Month and day are each zero-padded to two digits, and Locale.US keeps the digits
            // ASCII whatever the default locale is, to match the axis text.
            days.add(String.format(Locale.US, "%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        }
        assertEquals(days, labels);
    }

    @Test
    public void yesterdayAboveAverageAndDrink() {
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        DrinkStorage.INSTANCE.setTarget(2000f);
        // Against the 2000 target these are 25% and 75%. The two days average (500 + 1500) / 2 =
        // 1000, which yesterday's 1500 exceeds, so the above-average label is expected.
        drink(2, 500f);
        drink(1, 1500f);
        MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE).putBoolean("MMKV_HAS_AGREED_POLICY", true);

        ExternalDrinkReportActivity activity = Robolectric.buildActivity(ExternalDrinkReportActivity.class).setup().get();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.drinking_report_label_above_average),
                ((TextView) dialog.findViewById(R.id.statusMessage)).getText().toString());

        dialog.findViewById(R.id.drink).performClick();
        // The Drink button is checked through the next activity it started, which must be
        // ExternalAddDrinkAnimActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExternalAddDrinkAnimActivity.class.getName(), next.getComponent().getClassName());
    }
}
