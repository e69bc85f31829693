package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Looper;

import app.drink.data.DrinkDataManager;
import app.drink.data.QueryResultDispatcher;
import app.drink.data.QueryResultHandler;
import app.main.core.session.SessionStore;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import localserver.AccountServer;
import localserver.OssServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud backup for a member: the drink database goes to OSS and a restore brings back what was deleted since. */
@RunWith(RobolectricTestRunner.class)
public class BackupRequestTest {
    private AccountServer account;
    private OssServer oss;

    @After
    public void tearDown() {
        account.stop();
        oss.stop();
        System.clearProperty("account.url");
        System.clearProperty("oss.endpoint");
    }

    private static long records() {
        return DatabaseUtils.queryNumEntries(DrinkDataManager.database.getReadableDatabase(), "DrinkRecords");
    }

    /** Waits until the backup or restore has ended (the listener's onStart, or onFinish on failure). */
    private static void await(AtomicInteger ended, int count) throws InterruptedException {
        for (int i = 0; i < 300 && ended.get() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(count, ended.get());
    }

    @Test
    public void restoreBringsBackRecordsDeletedAfterBackup() throws Exception {
        account = AccountServer.start();
        oss = OssServer.start();
        System.setProperty("account.url", account.url());
        System.setProperty("oss.endpoint", oss.endpoint());
        SessionStore.INSTANCE.setToken("member-session");
        UserManager.saveUserInfo(new UserInfo(7, "Tester", 1, null, 1, 0L, 0L, 127));
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put("DrinkTime", 1_700_000_000_000L + i);
            values.put("DrinkVolume", 250.0);
            DrinkDataManager.database.insert("DrinkRecords", null, values);
        }
        AtomicInteger ended = new AtomicInteger();
        DrinkDataManager.ProgressListener listener = new DrinkDataManager.ProgressListener() {
            public void onStart() { ended.incrementAndGet(); }
            public void onProgress(float progress) { }
            public void onFinish() { ended.addAndGet(100); }
        };

        UserManager.backupExecutor.getValue().execute(new BackupRequest(new QueryResultHandler(context, listener)));
        await(ended, 1);
        DrinkDataManager.database.getWritableDatabase().delete("DrinkRecords", null, null);
        assertEquals(0, records());

        UserManager.getService().stsToken().enqueue(new StsTokenCallback(new QueryResultDispatcher(context, listener)));
        await(ended, 2);
        assertEquals(3, records());
    }
}
