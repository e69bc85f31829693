/*
 * Runs a backup and a restore end to end against a local account server and a local OSS server,
 * whose addresses reach the app through system properties. The test starts both servers and signs
 * a member in. It fills a fresh drink database with three records and taps the Me tab's backup
 * row, then waits for its progress dialog to close. It then deletes every record, taps restore and
 * confirms. The count back at three and the notification on the restore-succeeded URI show that
 * the rows were written and that the restore was announced.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.DatabaseUtils;
import android.os.Looper;

import app.drink.data.DrinkDataManager;
import app.drink.data.WaterDatabaseHelper;
import app.main.core.session.SessionStore;
import app.main.settings.MeFragmentTest;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.backup.BackupProvider;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import localserver.AccountServer;
import localserver.OssServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Cloud backup for a member, from the Me tab: the drink database goes to OSS and a restore brings back what was deleted since. */
@RunWith(RobolectricTestRunner.class)
public class BackupRequestTest {
    private AccountServer account;
    private OssServer oss;

    @After
    public void tearDown() {
        account.stop();
        oss.stop();
        // The properties are cleared so that later tests in the same JVM don't reach a stopped
        // server.
        System.clearProperty("account.url");
        System.clearProperty("oss.endpoint");
    }

    /**
     * Counts DrinkRecords rows through whichever helper the test installed in the manager.
     */
    private static long records() {
        return DatabaseUtils.queryNumEntries(DrinkDataManager.database.getReadableDatabase(), "DrinkRecords");
    }

    /** Waits until the progress dialog the row opened is closed (the backup or restore has ended). */
    private static void awaitClosed(Dialog dialog) throws InterruptedException {
        // Polls at most 300 times. Each round sleeps 50 ms of real time for the servers' threads
        // and advances the main looper by 100 ms, so the wait ends after about 15 s.
        for (int i = 0; i < 300 && dialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void restoreBringsBackRecordsDeletedAfterBackup() throws Exception {
        account = AccountServer.start();
        oss = OssServer.start();
        System.setProperty("account.url", account.url());
        System.setProperty("oss.endpoint", oss.endpoint());
        // The token and the saved user stand for the signed-in member whose drink data is sent.
        SessionStore.INSTANCE.setToken("member-session");
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        // The manager opens the database once per process; each test gets the app's files anew.
        DrinkDataManager.database = new WaterDatabaseHelper(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            // Three records of 250 each give the count of 3 that the restore must bring back.
            values.put("DrinkTime", 1_700_000_000_000L + i);
            values.put("DrinkVolume", 250.0);
            DrinkDataManager.database.insert("DrinkRecords", null, values);
        }
        MainActivity activity = MeFragmentTest.openMeTab();
        AtomicBoolean restored = new AtomicBoolean();
        // Registered before any tap so that a notification sent during the restore isn't missed;
        // with descendants off, only this exact URI counts.
        activity.getContentResolver().registerContentObserver(BackupProvider.RESTORE_DRINK_RECORDS_SUCCEED_URI, false,
                new ContentObserver(null) {
                    public void onChange(boolean selfChange) { restored.set(true); }
                });

        MeFragmentTest.tapRow(activity, R.id.backupSettingRecyclerView, "ITEM_TYPE_BACKUP");
        awaitClosed(ShadowDialog.getLatestDialog());
        // Deleting straight through the database, not the manager, leaves the backup as the only
        // copy of the rows.
        DrinkDataManager.database.getWritableDatabase().delete("DrinkRecords", null, null);
        assertEquals(0, records());

        MeFragmentTest.tapRow(activity, R.id.backupSettingRecyclerView, "ITEM_TYPE_RESTORE");
        // Restore first asks for confirmation; after the click, the latest dialog is the one
        // awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        awaitClosed(ShadowDialog.getLatestDialog());
        assertEquals(3, records());
        assertTrue(restored.get());
    }
}
