/*
 * Tests the home-screen water widget. The first test sets a 2000 ml goal and a 200 ml cup, saves a
 * 300 ml record and sends UPDATE_DRINK_INFO, then reads the widget's volume text. Pressing + as a
 * non-member only opens SplashActivity. Once a member user is saved, the same press adds 200 ml
 * and redraws the widget. The second test opens MainActivity as a member and expects the home
 * drink tab to show a widget press. settle() pumps the drink worker and advances the main clock.
 */
package com.calvidex.waterreminder.module.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import app.account.UserInfo;
import app.account.UserManager;
import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;
import app.home.HomeFragment;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.SplashActivity;
import com.calvidex.waterreminder.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/** The home-screen widget: redrawn on UPDATE_DRINK_INFO; its + adds the widget's cup for a member, else opens the app. */
@RunWith(RobolectricTestRunner.class)
public class WaterAppWidgetTest {

    /**
     * Three rounds, because saves on the drink worker post results to the main looper, which can
     * queue more work.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    @Test
    public void updateShowsTodayAndPlusAddsTheCup() {
        Application app = RuntimeEnvironment.getApplication();
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        DrinkStorage.INSTANCE.setTarget(2000f);
        DrinkStorage.INSTANCE.setDrinkVolume(200f);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The shadow inflates widget_water for a new widget of this provider and returns its id
        // for later lookups.
        int id = widgets.createWidget(WaterAppWidget.class, R.layout.widget_water);
        // The saved record is 300 ml at the current time; the empty callback ignores the result.
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis(), 300f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        settle();
        // An explicit broadcast to the provider with the update action; the widget is redrawn from
        // today's data.
        app.sendBroadcast(new Intent(app, WaterAppWidget.class).setAction(WaterAppWidget.ACTION_UPDATE_DRINK_INFO));
        settle();
        View widget = widgets.getViewFor(id);
        // 300 from the record and 2000 from the goal set above.
        assertEquals("300ml / 2000ml", ((TextView) widget.findViewById(R.id.widgetVolumeTextView)).getText().toString());

        // Before the member user is saved, + only starts SplashActivity and today's total stays
        // 300.
        widget.findViewById(R.id.widgetAddButton).performClick();
        settle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(300f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);

        // With this user saved, the next + press counts as a member's.
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        widget.findViewById(R.id.widgetAddButton).performClick();
        settle();
        // The widget's 200 ml cup is added: 300 + 200 = 500.
        assertEquals(500f, DrinkDataManager.INSTANCE.getTodayTotalVolume(), 0.01f);
        assertEquals("500ml / 2000ml",
                ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetVolumeTextView)).getText().toString());
    }

    @Test
    public void membersPlusReloadsTheOpenHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        DrinkDataManager.database = new WaterDatabaseHelper(app);
        DrinkStorage.INSTANCE.setDrinkVolume(200f);
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        // MainActivity is open so the home tab exists when the widget adds the cup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        widgets.getViewFor(widgets.createWidget(WaterAppWidget.class, R.layout.widget_water))
                .findViewById(R.id.widgetAddButton).performClick();
        settle();
        HomeFragment home = (HomeFragment) main.fragments.get(main.getTabIndex("TAB_HOME"));
        View tab = home.getTabFragments().get(home.getTabIndex("TAB_DRINK")).requireView();
        // One 200 ml cup on an empty database, shown on the open drink tab.
        assertEquals("200", ((TextView) tab.findViewById(R.id.totalDrinkVolumeTextView)).getText().toString());
    }
}
