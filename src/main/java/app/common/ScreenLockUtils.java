/*
 * Lock-screen checks for notification taps (TransferReceiver): a tap made over a locked, secure lock
 * screen is kept for the next unlock instead of opening the app behind the lock.
 */
package app.common;

import android.app.KeyguardManager;
import android.content.Context;

import app.core.AppContextHolder;

public final class ScreenLockUtils {
    /** Whether content may wait for the next unlock: the lock screen is showing now. */
    public static boolean isRemindAllowed() {
        KeyguardManager manager = (KeyguardManager) AppContextHolder.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardLocked();
    }

    public static boolean isKeyguardSecure(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager != null && manager.isKeyguardSecure();
    }
}
