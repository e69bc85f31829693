/* EventBus event: The user logged out or deleted the account. */
package app.account;

public final class UserLogoutEvent {
}
