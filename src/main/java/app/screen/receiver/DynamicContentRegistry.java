/*
 * Keeps up to five recently registered contents, newest first, guarded by one lock object.
 * UserPresentCallback uses the same lock to show the newest entry when the user becomes present.
 * Registering a key that is already stored moves it to the front with a fresh timestamp. Each
 * constructed instance adds its own UserPresentCallback to ScreenStateMonitor.
 */
package app.screen.receiver;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;
import java.util.List;

public final class DynamicContentRegistry {
    public static volatile DynamicContentRegistry instance;
    public final Object lock = new Object();
    /**
     * Reads and writes of this list must hold lock, because the screen-state callback reads and
     * clears it.
     */
    public final List<ContentEntry> contents = new LinkedList<>();

    /**
     * Pairs a content with its registration time and a flag that exempts it from the freshness
     * window checked on user present.
     */
    public final class ContentEntry {
        public DynamicContent content;
        public long time;
        public boolean permanent;

        public ContentEntry(DynamicContent content, boolean permanent) {
            Intrinsics.checkNotNullParameter(DynamicContentRegistry.this, "this$0");
            this.content = content;
            // The wall-clock time at creation, in milliseconds, is what the one-minute window is
            // measured from.
            this.time = System.currentTimeMillis();
            this.permanent = permanent;
        }
    }

    public DynamicContentRegistry(DefaultConstructorMarker marker) {
        new Handler(Looper.getMainLooper());
        ScreenStateMonitor.INSTANCE.addListener(new UserPresentCallback(this));
    }

    public DynamicContentRegistry() {
        new Handler(Looper.getMainLooper());
        ScreenStateMonitor.INSTANCE.addListener(new UserPresentCallback(this));
    }

    public final boolean register(DynamicContent content, boolean permanent) {
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.stringPlus("UserPresentPlacement registerDynamicContent: ", content.getKey());
        synchronized (this.lock) {
            List<ContentEntry> list = this.contents;
            Intrinsics.checkNotNull(list);
            int size = list.size() - 1;
            if (size >= 0) {
                int i = 0;
                while (true) {
                    int next = i + 1;
                    String key = content.getKey();
                    DynamicContent existing = this.contents.get(i).content;
                    Intrinsics.checkNotNull(existing);
                    // Keys are compared with TextUtils.equals, so two null keys count as equal.
                    if (!TextUtils.equals(key, existing.getKey())) {
                        if (next > size) {
                            break;
                        } else {
                            i = next;
                        }
                    } else {
                        // Only the first entry with a matching key is removed before the new one
                        // goes in.
                        this.contents.remove(i);
                        break;
                    }
                }
            }
            // Newest entry first; keep at most five.
            this.contents.add(0, new ContentEntry(content, permanent));
            if (this.contents.size() > 5) {
                // Example: registering A through F in order leaves F, E, D, C, B, and A is dropped
                // from the tail.
                this.contents.remove(5);
            }
        }
        // The result is true in every case.
        return true;
    }

    public final boolean unregister(DynamicContent content) {
        Intrinsics.checkNotNullParameter(content, "content");
        synchronized (this.lock) {
            List<ContentEntry> list = this.contents;
            Intrinsics.checkNotNull(list);
            int size = list.size() - 1;
            if (size >= 0) {
                int i = 0;
                while (true) {
                    int next = i + 1;
                    String key = content.getKey();
                    DynamicContent existing = this.contents.get(i).content;
                    Intrinsics.checkNotNull(existing);
                    if (!TextUtils.equals(key, existing.getKey())) {
                        if (next > size) {
                            // Returns false when no stored entry has the same key.
                            return false;
                        }
                        i = next;
                    } else {
                        this.contents.remove(i);
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
    }
}
