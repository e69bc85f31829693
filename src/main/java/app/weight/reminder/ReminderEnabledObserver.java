/*
 * On a content change, reschedules the weight alarm only when reminders are enabled, cancelling
 * first so that scheduleNextReminder does not skip. When reminders are disabled it does nothing,
 * so any existing alarm stays set.
 */
package app.weight.reminder;

import android.database.ContentObserver;
import android.os.Handler;

public class ReminderEnabledObserver extends ContentObserver {

    public final WeightReminderScheduler scheduler;
    public ReminderEnabledObserver(WeightReminderScheduler scheduler, Handler handler) {
        super(handler);
        this.scheduler = scheduler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (WeightReminderScheduler.isWeightReminderEnabled()) {
            scheduler.cancelReminder();
            scheduler.scheduleNextReminder();
        }
    }

}
