/* EventBus event: Membership was bought; member-only views redraw. */
package app.account;

public final class MemberStatusChangedEvent {
}
