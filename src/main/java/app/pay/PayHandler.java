/*
 * Shares one main-looper Handler so background tasks can post work onto the UI thread.
 */
package app.pay;

import android.os.Handler;
import android.os.Looper;

public final class PayHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final PayHandler INSTANCE = null;
}
