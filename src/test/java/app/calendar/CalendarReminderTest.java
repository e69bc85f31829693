/*
 * Registers a small in-memory provider under the com.android.calendar authority, lets the app
 * write its reminders into it, and reads the tables back directly. Each test lets the app's first
 * run finish, grants calendar permissions and turns calendar reminders on. It then changes one
 * reminder through the alarm store so that the events are rewritten. settle drains the alarm
 * worker, the calendar handler and the main looper three times over, since work finished on one
 * can post more on another.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import app.alarm.data.AlarmCallbacks;
import app.health.settings.ReminderSettings;
import app.reminder.schedule.TimeOfDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Calendar reminders: one repeating event per enabled reminder in a local calendar; turning it off removes them. */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    /** The device calendar: the columns the app writes, in one in-memory database. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Package-visible so that count can query the tables without going through the app.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path opens a database held only in memory, fresh for each provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calendars (_id integer primary key, name, account_name, account_type, calendar_displayName,"
                    + " visible, calendar_color, calendar_access_level, sync_events, calendar_timezone, ownerAccount, canOrganizerRespond)");
            db.execSQL("create table events (_id integer primary key, title, description, calendar_id, eventLocation, duration,"
                    + " eventTimezone, dtstart, rrule, hasAlarm, deleted integer default 0)");
            db.execSQL("create table reminders (_id integer primary key, event_id, minutes, method)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment names the table, so an events URI reads the events table,
            // with no grouping.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row id appended, as a provider's insert does.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes only the row whose id ends the URI; the selection and its arguments are
            // ignored.
            return db.delete(uri.getPathSegments().get(0), "_id = ?", new String[]{uri.getLastPathSegment()});
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void writesOneEventPerEnabledReminderAndRemovesThemWhenOff() {
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        settle(); // the app's first run writes reminders 08:00 to 20:00 every 2 h
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        ReminderSettings.setCalendarReminderEnabled(true);

        TimeOfDay off = new TimeOfDay(10, 0); // switching one reminder off rewrites the events
        off.enabled = false;
        // Turning 10:00 off leaves six of the seven default times (08:00 to 20:00 every 2 h) on,
        // so six events are expected.
        AlarmCallbacks.INSTANCE.updateAlarmRecord(RuntimeEnvironment.getApplication(), off, new TimeOfDay(10, 0));
        settle();

        assertEquals(1, count(calendar, "calendars", null));
        // Each event repeats daily up to a set end and has an alarm. Each reminder fires at 0
        // minutes with method 1, the calendar contract's alert.
        assertEquals(6, count(calendar, "events", "title = 'Water Reminder: Time to drink water' and hasAlarm = 1"
                + " and rrule like 'FREQ=DAILY;UNTIL=%'"));
        assertEquals(6, count(calendar, "reminders", "minutes = 0 and method = 1"));
        // A positive id shows the app found or made its local calendar.
        assertTrue(CalendarReminder.INSTANCE.getCalendarId() > 0);

        CalendarReminder.handler.post(CalendarEventCleaner.INSTANCE); // what switching it off posts
        settle();
        // Every event row goes, each removed by id through the provider's delete.
        assertEquals(0, count(calendar, "events", null));
    }

    @Test
    public void recurrenceEndsAtLocalMidnightAMonthAheadWrittenInUtc() {
        TimeZone zone = TimeZone.getDefault();
        // Shanghai is UTC+8, so local midnight is 16:00 UTC of the day before, which tells an
        // UNTIL in UTC apart from one in local time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
            settle();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
            ReminderSettings.setCalendarReminderEnabled(true);
            AlarmCallbacks.INSTANCE.updateAlarmRecord(RuntimeEnvironment.getApplication(), new TimeOfDay(10, 0), new TimeOfDay(10, 0));
            settle();

            Calendar until = Calendar.getInstance();
            until.set(Calendar.HOUR_OF_DAY, 0);
            until.set(Calendar.MINUTE, 0);
            until.set(Calendar.SECOND, 0);
            until.set(Calendar.MILLISECOND, 0);
            // Local midnight of today, one month ahead; formatted in UTC below, the string ends in
            // T160000Z.
            until.add(Calendar.MONTH, 1);
            SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // With 10:00 left on, all seven default events carry this same end.
            assertEquals(7, count(calendar, "events", "rrule = 'FREQ=DAILY;UNTIL=" + utc.format(until.getTime()) + "'"));
        } finally {
            // The default zone is global to the JVM, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    private static void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(AlarmCallbacks.workerHandler.getLooper()).idle();
            shadowOf(CalendarReminder.handler.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int count(DeviceCalendar calendar, String table, String where) {
        // Reads the provider's own database directly and closes the cursor.
        try (Cursor c = calendar.db.query(table, null, where, null, null, null, null)) {
            return c.getCount();
        }
    }
}
