/* EventBus event: the purchase page should reopen the pay sheet. */
package app.lib.common.user;

public final class PurchaseRequestEvent {
}
