/* EventBus event: The signed-in user or the user's data changed; screens showing the user redraw. */
package app.account;

public final class UserChangedEvent {
}
