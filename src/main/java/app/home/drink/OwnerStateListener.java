/*
 * Interstitial ad listener that shows the congrats alert once the ad is done.
 */
package app.home.drink;

import app.ads.InterstitialAdManager;

public final class OwnerStateListener extends InterstitialAdManager.CloseListener {
    public final DrinkHomeFragment owner;

    public OwnerStateListener(DrinkHomeFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClosed() {
        DrinkHomeFragment fragment = owner;
        fragment.showCongratsAlert();
    }

    /**
     * A failed ad show also leads to the congrats alert, so the alert appears whether or not the
     * ad was seen.
     */
    @Override
    public void onShowFailed() {
        DrinkHomeFragment fragment = owner;
        fragment.showCongratsAlert();
    }
}
