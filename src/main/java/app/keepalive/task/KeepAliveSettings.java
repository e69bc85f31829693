/*
 * Keep-alive setting (the keep-alive library is not in the tree): whether a refused foreground start of
 * PermanentService falls back to refreshing its notification through a binding. Nothing switches it on.
 */
package app.keepalive.task;

public final class KeepAliveSettings {
    public static boolean useServiceBinding;
}
