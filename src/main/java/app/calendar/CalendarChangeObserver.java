/*
 * Reacts to calendar content changes. Once every permission in CalendarReminder.permissions is
 * granted, it queues CalendarEventCleaner on CalendarReminder.handler. It also queues an
 * AlarmLoader on AlarmCallbacks.workerHandler, which reports back to a new
 * CalendarReminder.AlarmListener through CalendarReminder.handler.
 */
package app.calendar;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import app.alarm.data.AlarmLoader;
import app.alarm.data.AlarmCallbacks;
import app.core.AppContextHolder;

public final class CalendarChangeObserver extends ContentObserver {
    @Override
    public void onChange(boolean z) {
        String[] permissions = CalendarReminder.permissions;
        int length = permissions.length;
        boolean z2 = false;
        int i = 0;
        while (true) {
            // This point is reached only after every permission passed, so z2 becomes true only
            // when none is denied; an empty permission array counts as all granted.
            if (i >= length) {
                z2 = true;
                break;
            } else if (ContextCompat.checkSelfPermission(AppContextHolder.Companion.getContext(), permissions[i]) != 0) {
                break;
            } else {
                i++;
            }
        }
        if (z2) {
            Handler handler = CalendarReminder.handler;
            if (handler != null) {
                handler.post(CalendarEventCleaner.INSTANCE);
            }
            Context context = AppContextHolder.Companion.getContext();
            CalendarReminder.AlarmListener listener = new CalendarReminder.AlarmListener();
            Handler callbackHandler = CalendarReminder.handler;
            Handler workHandler = AlarmCallbacks.workerHandler;
            // Either handler may be null, and then that step is skipped without error; the two
            // posts do not depend on each other.
            if (workHandler != null) {
                workHandler.post(new AlarmLoader(context, callbackHandler, listener));
            }
        }
    }

    public CalendarChangeObserver(Handler handler) {
        super(handler);
    }
}
