/* EventBus event: A WeChat Pay payment succeeded. */
package app.account;

public final class PaySuccessEvent {
}
