/*
 * Connects DynamicContentRegistry to screen-state events. When the user becomes present, it shows
 * the newest registered content if that content is still valid, and then empties the registry.
 * Screen-off events are ignored.
 */
package app.screen.receiver;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UserPresentCallback implements ScreenStateMonitor.ScreenStateCallback {
    public final DynamicContentRegistry registry;

    public UserPresentCallback(DynamicContentRegistry registry) {
        this.registry = registry;
    }

    @Override // app.screen.receiver.ScreenStateMonitor.ScreenStateCallback
    public void onUserPresent() {
        DynamicContentRegistry placement = this.registry;
        // Locking the registry's lock keeps register and unregister from changing the list between
        // reading its head and clearing it.
        synchronized (placement.lock) {
            List<DynamicContentRegistry.ContentEntry> list = placement.contents;
            if (list != null && !list.isEmpty()) {
                // Only the head, the most recent registration, can be shown. Older entries are
                // never displayed.
                DynamicContentRegistry.ContentEntry contentEntry = placement.contents.get(0);
                // Non-permanent content is only shown within a minute of registration.
                if (contentEntry.content != null && (contentEntry.permanent || System.currentTimeMillis() - contentEntry.time <= 60000)) {
                    DynamicContent dynamicContent = contentEntry.content;
                    Intrinsics.checkNotNull(dynamicContent);
                    Intrinsics.stringPlus("UserPresentPlacement call onUserPresent on dynamic content: ", dynamicContent.getKey());
                    DynamicContent dynamicContent2 = contentEntry.content;
                    Intrinsics.checkNotNull(dynamicContent2);
                    dynamicContent2.display();
                }
                // Every entry is dropped after each user-present event, whether or not anything
                // was shown. For example, a non-permanent content registered 90 seconds earlier is
                // not displayed and is still discarded.
                placement.contents.clear();
            }
        }
    }

    @Override // app.screen.receiver.ScreenStateMonitor.ScreenStateCallback
    public void onScreenOff() {
    }
}
