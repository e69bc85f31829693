/*
 * Mirrors the app's enabled reminder alarms into the device calendar as recurring events that
 * carry an alert. scheduleReminders, when both calendar permissions are granted, queues a cleaning
 * task on handler and then an AlarmLoader on the alarm worker handler with an AlarmListener. If
 * the MMKV switch for calendar reminders is on, that listener calls insertEvent once per enabled
 * alarm, in sorted order. insertEvent resolves a calendar id (first existing calendar, the one
 * stored in MMKV, or a newly created local one), builds a daily or weekly recurrence rule that
 * ends one month out, and inserts the event plus a reminder row. The id is shared between calls
 * through the MMKV key behind getCalendarId and setCalendarId.
 */
package app.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import app.alarm.data.AlarmLoader;
import app.alarm.data.AlarmCallbacks;
import app.core.AppContextHolder;
import kotlin.io.CloseableKt;
import app.reminder.schedule.TimeOfDay;
import app.reminder.schedule.WeekdayMask;
import app.remind.alarm.RemindAlarmScheduler;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stateless apart from the static handler and the MMKV-backed calendar id, so INSTANCE exists only
 * to give insertEvent and the listener a receiver.
 */
public final class CalendarReminder {
    public static final CalendarReminder INSTANCE = new CalendarReminder();

    /**
     * Set from outside; when it is still null, scheduleReminders skips the cleaning task, and null
     * is what AlarmLoader receives.
     */
    public static Handler handler;

    /**
     * Both permissions are required; hasCalendarPermissions fails if either is missing.
     */
    public static final String[] permissions = {Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR};

    /**
     * Receives the loaded alarm list and turns each enabled alarm into a calendar event.
     */
    public static final class AlarmListener implements AlarmCallbacks.AlarmListCallback {

        @Override
        public void onAlarmsLoaded(List<TimeOfDay> alarmList) {
            Intrinsics.checkNotNullParameter(alarmList, "alarmList");
            try {
                boolean reminderEnabled;
                // Without permissions the stored switch is not read at all, so the method does
                // nothing even when the user enabled calendar reminders.
                if (!INSTANCE.hasCalendarPermissions()) {
                    reminderEnabled = false;
                } else {
                    Intrinsics.checkNotNullParameter("MMKV_CALENDAR_REMINDER_ENABLE", "key");
                    // Opened in multi-process mode so the flag matches what other processes wrote
                    // to the same store.
                    MMKV defaultMMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                    Intrinsics.checkNotNullExpressionValue(defaultMMKV, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
                    reminderEnabled = defaultMMKV.getBoolean("MMKV_CALENDAR_REMINDER_ENABLE", false);
                }
                if (reminderEnabled) {
                    // Sorts the caller's list in place using TimeOfDay's natural ordering, so
                    // events are inserted in that order.
                    CollectionsKt.sort(alarmList);
                    for (TimeOfDay time : alarmList) {
                        // Disabled alarms get no event.
                        if (time.enabled) {
                            // Title, description and location are each a string resource formatted
                            // with the app name.
                            CalendarReminder.insertEvent(INSTANCE, AppContextHolder.Companion.getContext(),
                                    AppContextHolder.Companion.getContext().getString(R.string.drink_reminder_calendar_event_title, AppContextHolder.Companion.getContext().getString(R.string.app_name)),
                                    AppContextHolder.Companion.getContext().getString(R.string.drink_reminder_calendar_event_desc, AppContextHolder.Companion.getContext().getString(R.string.app_name)),
                                    AppContextHolder.Companion.getContext().getString(R.string.drink_reminder_calendar_event_location, AppContextHolder.Companion.getContext().getString(R.string.app_name)), time);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is only logged; it also stops the loop, so alarms after the failing
                // one get no event.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns nothing; every outcome is a side effect on the calendar provider and on the stored
     * calendar id.
     */
    public static final void insertEvent(CalendarReminder unitCalendarReminder, Context context, String str, String str2, String str3, TimeOfDay alarm) {
        int i;
        int i2;
        long j;
        TimeZone timeZone;
        ContentValues contentValues;
        Uri uri;
        Uri insert;
        Uri insert2;
        // Provider queries and inserts need the permissions, so the method stops early instead of
        // failing later.
        if (!unitCalendarReminder.hasCalendarPermissions()) {
            return;
        }
        // Use the first existing calendar; if there is none, a local one is created below
        Cursor query = context.getContentResolver().query(Uri.parse("content://com.android.calendar/calendars"), (String[]) null, (String) null, (String[]) null, (String) null);
        j = -1;
        // A null cursor leaves j at -1 and the stored id untouched, so the stored id is reused
        // below if it is non-negative.
        if (query != null) {
            long found = -1;
            try {
                if (query.getCount() > 0) {
                    query.moveToFirst();
                    while (!query.isAfterLast()) {
                        // Takes the first row with a positive _ID; rows with 0 or a negative id
                        // are skipped.
                        long id = query.getLong(query.getColumnIndex(BaseColumns._ID));
                        if (id > 0) {
                            found = id;
                            break;
                        }
                        query.moveToNext();
                    }
                }
                // An empty result also clears the stored id, which forces the create branch below
                // instead of reusing a stale id.
                if (found < 0) {
                    unitCalendarReminder.setCalendarId(-1);
                }
            } catch (Throwable th) {
                // On failure the cursor is closed before the exception propagates; a close failure
                // is attached as suppressed.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(query, th);
                }
            }
            j = found;
        }
        // Normal-path close; closeFinally ignores a null cursor.
        CloseableKt.closeFinally(query, (Throwable) null);
        // Example: the query finds calendar 3, so 3 is stored and used and no calendar is created.
        if (j >= 0) {
            unitCalendarReminder.setCalendarId(j);
        } else if (!(unitCalendarReminder.getCalendarId() >= 0)) {
            long j2 = -1;
            if (unitCalendarReminder.hasCalendarPermissions()) {
                timeZone = TimeZone.getDefault();
                contentValues = new ContentValues();
                contentValues.put("name", "waterpal");
                contentValues.put("account_name", "reminder@calendar.example");
                contentValues.put("account_type", "com.android.waterpal");
                contentValues.put("calendar_displayName", AppContextHolder.Companion.getContext().getResources().getString(R.string.app_name));
                contentValues.put("visible", 1);
                contentValues.put("calendar_color", Integer.valueOf(-16776961));
                contentValues.put("calendar_access_level", 700);
                contentValues.put("sync_events", 1);
                contentValues.put("calendar_timezone", timeZone.getID());
                contentValues.put("ownerAccount", "reminder@calendar.example");
                contentValues.put("canOrganizerRespond", 0);
                // Inserting as a sync adapter with matching account_name and account_type is what
                // lets the provider accept a local calendar row with these columns.
                uri = Uri.parse("content://com.android.calendar/calendars").buildUpon().appendQueryParameter("caller_is_syncadapter", "true").appendQueryParameter("account_name", contentValues.getAsString("account_name")).appendQueryParameter("account_type", contentValues.getAsString("account_type")).build();
                // A null result leaves j2 at -1, and that -1 is what gets stored.
                insert = context.getContentResolver().insert(uri, contentValues);
                if (insert != null) {
                    j2 = ContentUris.parseId(insert);
                }
            }
            unitCalendarReminder.setCalendarId(j2);
            // An id of 0 is treated like failure here, although j >= 0 is accepted above.
            if (unitCalendarReminder.getCalendarId() <= 0) {
                j = -1;
            } else {
                j = unitCalendarReminder.getCalendarId();
            }
        } else {
            j = unitCalendarReminder.getCalendarId();
        }
        // With no usable calendar id, no event is written.
        if (j >= 0) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("title", str);
            contentValues2.put("description", str2);
            contentValues2.put("calendar_id", Long.valueOf(j));
            contentValues2.put("eventLocation", str3);
            Calendar calendar = Calendar.getInstance();
            // Starts from a base time that AppUtils builds with hour, minute, second and
            // millisecond all set to zero.
            calendar.setTimeInMillis(AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0));
            contentValues2.put(CalendarContract.Events.DURATION, "P5M");
            // The event time zone is the default zone, since Calendar.getInstance uses it.
            contentValues2.put(CalendarContract.Events.EVENT_TIMEZONE, calendar.getTimeZone().getID());
            // The recurrence end: one month after the base time, e.g. base on the 10th gives an
            // UNTIL on the 10th of the next month.
            calendar.add(Calendar.MONTH, 1);
            long timeInMillis = calendar.getTimeInMillis();
            long calendarMillis = AppUtils.calendarMillis(AppUtils.createCalendar(Calendar.HOUR_OF_DAY, 0, Calendar.MINUTE, 0), Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
            // Rebuilds the base and adds the alarm's offset from alarm.toMillis(), giving the
            // first candidate start on the base day.
            calendar.setTimeInMillis(alarm.toMillis() + calendarMillis);
            String str5;
            // UNTIL in an RRULE must be written in UTC with the trailing Z, hence the fixed UTC
            // zone and English locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.ENGLISH);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            WeekdayMask weekdayMask = alarm.days;
            boolean z = false;
            // 127 has the low seven bits set, which this code treats as every day and encodes as a
            // daily rule.
            if (weekdayMask != null && weekdayMask.mask == 127) {
                z = true;
            }
            if (z) {
                // A time already past today keeps today's date; a future time earlier than the
                // scheduler's next reminder moves one day ahead.
                if (System.currentTimeMillis() < calendar.getTimeInMillis()) {
                    long timeInMillis2 = calendar.getTimeInMillis();
                    RemindAlarmScheduler remindAlarmScheduler = RemindAlarmScheduler.INSTANCE;
                    if (timeInMillis2 < RemindAlarmScheduler.getNextRemindTime()) {
                        calendar.add(Calendar.DATE, 1);
                    }
                }
                contentValues2.put("dtstart", Long.valueOf(calendar.getTime().getTime()));
                // Example: FREQ=DAILY;UNTIL= followed by the one-month bound formatted in UTC.
                str5 = Intrinsics.stringPlus("FREQ=DAILY;UNTIL=", simpleDateFormat.format(Long.valueOf(timeInMillis)));
            } else {
                // Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1, so a position in
                // dayBits, a BYDAY code and a weekday index line up.
                String[] strArr = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
                StringBuilder byDay = new StringBuilder();
                // The loop visits every index of dayBits and reads strArr at the same index.
                int size = WeekdayMask.dayBits.length - 1;
                boolean z2 = false;
                if (size >= 0) {
                    int i3 = 0;
                    while (true) {
                        int i4 = i3 + 1;
                        WeekdayMask weekdayMask2 = alarm.days;
                        if (weekdayMask2 == null) {
                            i2 = i4;
                        } else {
                            Set<Integer> days = weekdayMask2.getDays();
                            Objects.requireNonNull(WeekdayMask.CREATOR);
                            Integer num = WeekdayMask.dayBits[i3];
                            i2 = i4;
                            if (((HashSet) days).contains(num)) {
                                // Each selected day is appended with a trailing comma, e.g. Monday
                                // and Wednesday give "MO,WE,".
                                byDay.append(strArr[i3]).append(",");
                                // z2 records that dtstart is set; only the first selected day on
                                // or after today's weekday can set it.
                                if (!z2 && calendar.get(Calendar.DAY_OF_WEEK) - 1 <= i3) {
                                    // For today, a future time counts only if it is not before the
                                    // scheduler's next reminder; otherwise the search moves to
                                    // later selected days.
                                    if (calendar.get(Calendar.DAY_OF_WEEK) - 1 == i3 && System.currentTimeMillis() < calendar.getTimeInMillis()) {
                                        long timeInMillis3 = calendar.getTimeInMillis();
                                        RemindAlarmScheduler remindAlarmScheduler2 = RemindAlarmScheduler.INSTANCE;
                                        if (timeInMillis3 >= RemindAlarmScheduler.getNextRemindTime()) {
                                            // Here the shift is zero days, since i3 equals today's
                                            // weekday index.
                                            calendar.add(Calendar.DATE, i3 - calendar.get(Calendar.DAY_OF_WEEK) + 1);
                                            contentValues2.put("dtstart", Long.valueOf(calendar.getTime().getTime()));
                                            z2 = true;
                                        }
                                    } else {
                                        // Covers today with a time already past, or a later day.
                                        // Example: today Wednesday (DAY_OF_WEEK 4) and first
                                        // selected day Friday (i3 5) gives 5 - 4 + 1 = 2 days.
                                        calendar.add(Calendar.DATE, i3 - calendar.get(Calendar.DAY_OF_WEEK) + 1);
                                        contentValues2.put("dtstart", Long.valueOf(calendar.getTime().getTime()));
                                        z2 = true;
                                    }
                                }
                            }
                        }
                        if (i2 > size) {
                            break;
                        }
                        i3 = i2;
                    }
                }
                // No matching day left this week: start on the first matching day of next week
                int size2 = WeekdayMask.dayBits.length - 1;
                if (size2 >= 0) {
                    int i5 = 0;
                    while (true) {
                        i = i5 + 1;
                        if (!z2) {
                            WeekdayMask weekdayMask3 = alarm.days;
                            if (weekdayMask3 != null) {
                                Set<Integer> days2 = weekdayMask3.getDays();
                                Objects.requireNonNull(WeekdayMask.CREATOR);
                                Integer num2 = WeekdayMask.dayBits[i5];
                                if (((HashSet) days2).contains(num2)) {
                                    // Adding 7 jumps to next week. Example: today Friday
                                    // (DAY_OF_WEEK 6) and only Monday selected (i5 1) gives 1 - 6
                                    // + 1 + 7 = 3 days.
                                    calendar.add(Calendar.DATE, i5 - calendar.get(Calendar.DAY_OF_WEEK) + 1 + 7);
                                    contentValues2.put("dtstart", Long.valueOf(calendar.getTime().getTime()));
                                    z2 = true;
                                }
                            }
                            if (i > size2) {
                                break;
                            }
                            i5 = i;
                        } else {
                            break;
                        }
                    }
                }
                // The week starts on Sunday to match strArr, and BYDAY lists exactly the selected
                // days.
                str5 = AppUtils.newBuilder("FREQ=WEEKLY;UNTIL=").append((Object) simpleDateFormat.format(Long.valueOf(timeInMillis))).append(";WKST=SU;BYDAY=").append((Object) byDay).toString();
            }
            contentValues2.put(CalendarContract.Events.RRULE, str5);
            // Marks the event as having reminders, to go with the reminder row inserted next.
            contentValues2.put(CalendarContract.Events.HAS_ALARM, 1);
            insert2 = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), contentValues2);
            if (insert2 != null) {
                ContentValues contentValues3 = new ContentValues();
                // The new event's id is the last segment of the returned URI.
                contentValues3.put(CalendarContract.Reminders.EVENT_ID, Long.valueOf(ContentUris.parseId(insert2)));
                // Zero minutes makes the alert fire at the event start.
                contentValues3.put(CalendarContract.Reminders.MINUTES, 0);
                // 1 is CalendarContract.Reminders.METHOD_ALERT.
                contentValues3.put(CalendarContract.Reminders.METHOD, 1);
                context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), contentValues3);
            }
        }
    }

    /**
     * -1 means no calendar id has been stored yet.
     */
    public final long getCalendarId() {
        Intrinsics.checkNotNullParameter("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", "key");
        MMKV defaultMMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(defaultMMKV, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        return defaultMMKV.getLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", -1);
    }

    /**
     * Writes into the multi-process store, so other processes see the new id too; insertEvent also
     * stores -1 to clear it.
     */
    public final void setCalendarId(long j) {
        Intrinsics.checkNotNullParameter("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", "key");
        MMKV defaultMMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(defaultMMKV, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        defaultMMKV.putLong("MMKV_CALENDAR_AID_REMINDER_CALENDAR_ID", j);
    }

    /**
     * Entry point; does nothing at all without both permissions.
     */
    public final void scheduleReminders() {
        if (hasCalendarPermissions()) {
            Handler handler2 = handler;
            if (handler2 != null) {
                // The cleaning task is queued on handler before the loading job is queued on the
                // worker handler.
                handler2.post(CalendarEventCleaner.INSTANCE);
            }
            AlarmListener alarmListener = new AlarmListener();
            Context baseContext = AppContextHolder.Companion.getContext();
            Intrinsics.checkNotNullParameter(baseContext, "context");
            Intrinsics.checkNotNullParameter(alarmListener, "listener");
            Handler handler3 = AlarmCallbacks.workerHandler;
            if (handler3 != null) {
                // Skipped silently when the worker handler is not set, so no events are inserted.
                handler3.post(new AlarmLoader(baseContext, handler, alarmListener));
            }
        }
    }

    /**
     * Checked again inside the listener and insertEvent, since permissions can change between
     * scheduling and running.
     */
    public final boolean hasCalendarPermissions() {
        for (String str : permissions) {
            // 0 is PackageManager.PERMISSION_GRANTED; the first permission not granted returns
            // false.
            if (!(ContextCompat.checkSelfPermission(AppContextHolder.Companion.getContext(), str) == 0)) {
                return false;
            }
        }
        return true;
    }
}
