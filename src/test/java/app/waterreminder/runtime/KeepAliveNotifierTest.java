/*
 * Starts PermanentService by hand with the intent the app asked to start, and reads the texts of
 * its foreground notification. runService replays the newest queued start intent, so the app must
 * have queued one first. The check after a drink depends on saving a record queueing a refresh
 * start.
 */
package app.waterreminder.runtime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.drink.main.data.record.DrinkRecord;
import app.health.settings.DrinkStorage;

import com.calvidex.keepalive.PermanentService;
import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Keep-alive notification 10001: today's total against the target, refreshed when a drink is recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.remind.alarm") // own class loader: DrinkStateManager observes the first app it meets
public class KeepAliveNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTodaysTotalAndRefreshesOnANewDrink() {
        Notification first = runService();
        // Before any drink today the total reads 0, and the target is shown after a slash,
        // rounded, in ml.
        assertEquals("0", text(first, R.id.notification_total_drinked));
        assertEquals("/" + Math.round(DrinkStorage.INSTANCE.getTarget()) + "ml", text(first, R.id.notification_total_to_drink));

        DrinkDataManager.database = new WaterDatabaseHelper(app);
        DrinkDataManager.INSTANCE.saveRecord(new DrinkRecord(0, System.currentTimeMillis(), 250f, 0), r -> { },
                DrinkDataManager.ChangeType.NORMAL);
        // The save runs on the worker and its result reaches the main looper; the second pair of
        // passes runs what those callbacks post next.
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(DrinkDataManager.workHandler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // peek leaves the refresh intent queued, so runService below starts the service with it.
        assertEquals(PermanentService.ACTION_REFRESH_NOTIFICATION, shadowOf(app).peekNextStartedService().getAction());
        assertEquals("250", text(runService(), R.id.notification_total_drinked));
    }

    private Notification runService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Empties the started-service queue and keeps only the last intent.
        while (shadowOf(app).peekNextStartedService() != null) {
            started = shadowOf(app).getNextStartedService();
        }
        PermanentService service = Robolectric.buildService(PermanentService.class, started).create().startCommand(0, 1).get();
        // Every run must put the service in the foreground under id 10001.
        assertEquals(10001, shadowOf(service).getLastForegroundNotificationId());
        return shadowOf(service).getLastForegroundNotification();
    }

    private String text(Notification notification, int id) {
        // contentView is a RemoteViews; apply inflates it into a real view under a throwaway
        // FrameLayout so its TextViews can be read.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
