/* EventBus event: A WeChat share succeeded. */
package app.account;

public final class ShareSuccessEvent {
}
