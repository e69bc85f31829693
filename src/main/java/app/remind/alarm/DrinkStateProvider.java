/*
 * Reads the drink target, last timestamp and enabled flag, and registers observer callbacks.
 */
package app.remind.alarm;

public interface DrinkStateProvider {
    int getDrinkTarget();

    long getLastTimestamp();

    boolean isEnabled();

    void addObserver(String str, RemindAlarmScheduler.Callback callback);
}
