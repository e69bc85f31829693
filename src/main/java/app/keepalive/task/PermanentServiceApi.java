/* What a binding to the keep-alive PermanentService offers (the keep-alive library is not in the tree). */
package app.keepalive.task;

import android.os.RemoteException;

public interface PermanentServiceApi {
    void refreshNotification() throws RemoteException;
}
