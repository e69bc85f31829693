/*
 * Reacts to a watched content change by re-syncing the weight alarm. When reminders are enabled it
 * cancels and then reschedules, because scheduleNextReminder does nothing while an alarm already
 * exists; otherwise it only cancels.
 */
package app.weight.reminder;

import android.database.ContentObserver;
import android.os.Handler;

public class ReminderChangeObserver extends ContentObserver {
    public final WeightReminderScheduler scheduler;
    public ReminderChangeObserver(WeightReminderScheduler scheduler, Handler handler) {
        super(handler);
        this.scheduler = scheduler;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (WeightReminderScheduler.isWeightReminderEnabled()) {
            scheduler.cancelReminder();
            scheduler.scheduleNextReminder();
        } else {
            scheduler.cancelReminder();
        }
    }

}
