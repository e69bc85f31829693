/*
 * Chooses one of three outcomes. When today's drink count is exactly 10 or 58, a rating dialog is
 * shown and nothing else happens. Otherwise non-members get an interstitial ad, using a preloaded
 * one if available or loading one first, while members go straight to showCongratsAlert. Ad events
 * reach the fragment through OwnerStateListener.
 */
package app.home.drink;

import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.calvidex.waterreminder.main.MainActivity;

import app.account.UserManager;
import app.ads.InterstitialAdListener;
import app.ads.InterstitialAdManager;
import app.ads.ShowOnLoadListener;
import app.core.BaseActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AdShowRunnable implements Runnable {
    public final DrinkHomeFragment owner;

    public AdShowRunnable(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void run() {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        int i = DrinkHomeFragment.INITIAL_VALUE;
        // The match is exact: a count of 10 or 58 qualifies, while 11 or 57 does not. The count is
        // fetched a second time when the first result is not 10.
        boolean rateMilestone = drinkHomeFragment.getTodayDrinkCount() == 10 || drinkHomeFragment.getTodayDrinkCount() == 58;
        if (rateMilestone) {
            MainActivity mainActivity = (MainActivity) drinkHomeFragment.getActivity();
            if (mainActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            RateAlertDialog rateAlertDialog = new RateAlertDialog(mainActivity);
            BaseActivity baseActivity = (MainActivity) drinkHomeFragment.getActivity();
            if (baseActivity != null) {
                baseActivity.showDialog(rateAlertDialog);
                // Returning here skips both the ad and showCongratsAlert on these counts.
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        }
        UserManager userManager = UserManager.INSTANCE;
        // Members fall through to showCongratsAlert.
        if (UserManager.isNotMember()) {
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.instance;
            MainActivity mainActivity2 = (MainActivity) drinkHomeFragment.getActivity();
            if (mainActivity2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            OwnerStateListener ownerStateListener = new OwnerStateListener(drinkHomeFragment);
            // Show a preloaded ad right away, otherwise load one and show it once ready
            Map<String, GMInterstitialFullAd> loadedAds = InterstitialAdManager.ads;
            // A preloaded ad is removed from loadedAds, so it is shown at most once, and is then
            // added to shownAds.
            if (loadedAds.containsKey("YOUR_PLACEMENT_ID")) {
                GMInterstitialFullAd ad = loadedAds.remove("YOUR_PLACEMENT_ID");
                // Throws if the key is mapped to null.
                Intrinsics.checkNotNull(ad);
                ad.setAdInterstitialFullListener(new InterstitialAdListener(ownerStateListener));
                ad.showAd(mainActivity2);
                InterstitialAdManager.shownAds.add(ad);
            } else {
                // With no preloaded ad, one is loaded, and ShowOnLoadListener receives the same
                // placement key, listener and activity to show it once it is ready.
                interstitialAdManager.loadInterstitial(mainActivity2, "YOUR_PLACEMENT_ID", new ShowOnLoadListener("YOUR_PLACEMENT_ID", ownerStateListener, mainActivity2));
            }
            // Neither ad path calls showCongratsAlert here; any follow-up goes through
            // ownerStateListener.
            return;
        }
        drinkHomeFragment.showCongratsAlert();
    }
}
