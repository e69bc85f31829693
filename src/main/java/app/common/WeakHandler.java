/*
 * Handler that forwards each message to a listener held only through a WeakReference, so pending
 * messages do not keep the listener alive; once the listener is collected, messages are dropped
 * silently.
 */
package app.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class WeakHandler extends Handler {
    public final WeakReference<MessageListener> listenerRef;

    public interface MessageListener {
        void handleMessage(Message message);
    }

    /**
     * The implicit no-argument Handler constructor binds this handler to the calling thread's
     * Looper.
     */
    public WeakHandler(MessageListener messageListener) {
        Intrinsics.checkNotNullParameter(messageListener, "handler");
        this.listenerRef = new WeakReference<>(messageListener);
    }

    @Override
    public void handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        MessageListener messageListener = (MessageListener) this.listenerRef.get();
        if (messageListener != null) {
            messageListener.handleMessage(message);
        }
    }
}
