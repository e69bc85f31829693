/*
 * Hides the fragment's switch-drink guide when the view is clicked, throwing first if owner is
 * null; it does nothing else.
 */
package app.home.drink;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshClickListener implements View.OnClickListener {
    public final DrinkHomeFragment owner;

    public RefreshClickListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        drinkHomeFragment.hideSwitchDrinkGuide();
    }
}
