/*
 * Binds PermanentService for a notification refresh (the keep-alive library is not in the tree); a refresh
 * asked before the binding is up runs when it connects.
 */
package app.keepalive.task;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.calvidex.keepalive.PermanentService;

/**
 * Callers use the Holder instance, so the bound service and the pending flag live in one object.
 */
public final class PermanentServiceConnector implements ServiceConnection {
    public static final class Holder {
        public static final PermanentServiceConnector INSTANCE = new PermanentServiceConnector();
    }

    /**
     * Null before the connection, after a disconnect, and when the binder is not a
     * PermanentServiceApi.
     */
    public PermanentServiceApi service;
    /**
     * Cleared only when a usable service connects. A binder of another type leaves the refresh
     * pending.
     */
    public boolean pendingRefresh;

    public void bind() {
        // The context comes from KeepAliveHelper.State, so startKeepAlive must have run first.
        Context context = KeepAliveHelper.State.context;
        context.bindService(new Intent(context, PermanentService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        // The callbacks are synchronized so this assignment and the flag check cannot interleave
        // with a disconnect.
        service = binder instanceof PermanentServiceApi ? (PermanentServiceApi) binder : null;
        if (service != null && pendingRefresh) {
            pendingRefresh = false;
            try {
                // A RemoteException is only printed. The flag was already cleared, so this refresh
                // is not retried.
                service.refreshNotification();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
