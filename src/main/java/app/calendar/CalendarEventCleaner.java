/*
 * Deletes calendar events whose title contains the app's formatted calendar label, as one shared
 * Runnable that CalendarChangeObserver posts. It checks every permission in
 * CalendarReminder.permissions again, because it runs some time after being posted. It acts only
 * when MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID holds a calendar id of zero or more. Matching rows
 * are queried first, then deleted one at a time by id.
 */
package app.calendar;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import app.core.AppContextHolder;
import app.keepalive.task.KeepAliveHelper;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class CalendarEventCleaner implements Runnable {
    /**
     * The class holds no state, so this one instance can be posted any number of times.
     */
    public static final CalendarEventCleaner INSTANCE = new CalendarEventCleaner();

    @Override
    public final void run() {
        boolean z = true;
        String[] permissions = CalendarReminder.permissions;
        int length = permissions.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            if (ContextCompat.checkSelfPermission(AppContextHolder.Companion.getContext(), permissions[i]) != 0) {
                z = false;
                break;
            }
            i++;
        }
        if (z) {
            MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            // The default of -1 means no id was stored, and then the method does nothing.
            if (mmkv.getLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", -1L) >= 0L) {
                Cursor query = null;
                try {
                    AppContextHolder.AppContext appContext = AppContextHolder.Companion;
                    // The selection wraps the label in % wildcards and skips rows already flagged
                    // as deleted; a null projection returns every column, including _id.
                    query = appContext.getContext().getContentResolver().query(Uri.parse("content://com.android.calendar/events"), null, "(title like ?) and (deleted != 1)", new String[]{"%" + appContext.getContext().getString(R.string.calendar_colon, appContext.getContext().getString(R.string.app_name)) + "%"}, null);
                    if (query != null) {
                        while (query.moveToNext()) {
                            Uri withAppendedId = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, query.getLong(query.getColumnIndex("_id")));
                            Intrinsics.checkNotNullExpressionValue(withAppendedId, "withAppendedId(CalendarContract.Events.CONTENT_URI, id)");
                            AppContextHolder.Companion.getContext().getContentResolver().delete(withAppendedId, null, null);
                        }
                    }
                } catch (Exception e) {
                    // A failed query or delete is reported and ends the loop; rows deleted before
                    // the failure stay deleted.
                    KeepAliveHelper.State.reportException(e);
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            }
        }
    }
}
