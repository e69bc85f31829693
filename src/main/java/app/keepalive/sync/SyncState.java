/*
 * Whether the keep-alive account sync is switched on; KeepAliveNotifier.refresh turns it on before the
 * sync starts.
 */
package app.keepalive.sync;

public final class SyncState {
    public static volatile boolean syncEnabled;
}
