/*
 * EventBus event asking WaterApplication to finish the open screens and start MainActivity afresh.
 */
package app.account;

public final class ActivityRestartEvent {
}
