/*
 * Click handler that hides the fragment's add-drink guide, so a tap on the view carrying this
 * listener dismisses the guide.
 */
package app.home.drink;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class OwnerClickListener implements View.OnClickListener {
    public final DrinkHomeFragment owner;

    public OwnerClickListener(DrinkHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DrinkHomeFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.hideAddDrinkGuide();
    }
}
