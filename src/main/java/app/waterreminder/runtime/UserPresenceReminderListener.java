/*
 * Turns screen events into reminder observers on RemindAlarmScheduler's shared config. Screen-off
 * registers a DrinkRecordNotifier under the user-absent key, and user-present registers a
 * DrinkTargetNotifier under the user-present key.
 */
package app.waterreminder.runtime;

import app.remind.alarm.DrinkRecordNotifier;
import app.remind.alarm.DrinkStateProvider;
import app.remind.alarm.DrinkTargetNotifier;
import app.remind.alarm.RemindAlarmScheduler;
import app.screen.receiver.ScreenStateMonitor;

public final class UserPresenceReminderListener implements ScreenStateMonitor.ScreenStateCallback {
    @Override
    public void onScreenOff() {
        RemindAlarmScheduler remindAlarmScheduler = RemindAlarmScheduler.INSTANCE;
        DrinkStateProvider drinkStateProvider = RemindAlarmScheduler.config;
        // A null config or disabled reminders make this a no-op. A new notifier instance is
        // created on every event.
        if (drinkStateProvider != null) {
            if (drinkStateProvider.isEnabled()) {
                drinkStateProvider.addObserver("REMIND_TRIGGER_TYPE_USER_ABSENT", new DrinkRecordNotifier());
            }
        }
    }

    @Override
    public void onUserPresent() {
        RemindAlarmScheduler remindAlarmScheduler = RemindAlarmScheduler.INSTANCE;
        DrinkStateProvider drinkStateProvider = RemindAlarmScheduler.config;
        if (drinkStateProvider != null) {
            if (drinkStateProvider.isEnabled()) {
                drinkStateProvider.addObserver("REMIND_TRIGGER_TYPE_USER_PRESENT", new DrinkTargetNotifier());
            }
        }
    }
}
