/*
 * Opens the drink picker in change-type mode when the switch-drink control is clicked. If the
 * switch-drink guide is showing it is hidden first, and an analytics event is logged afterwards.
 * Every read of the late-initialised activity field is checked, and a read while it is unset
 * throws.
 */
package app.home.drink;

import android.view.View;
import android.widget.TextView;

import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class SwitchDrinkClickListener implements View.OnClickListener {
    public final DrinkHomeFragment owner;

    public SwitchDrinkClickListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        View rootView = drinkHomeFragment.getView();
        TextView switchDrinkGuide = (TextView) (rootView == null ? null : rootView.findViewById(R.id.switchDrinkGuide));
        // 0 is View.VISIBLE. A missing view or an already hidden guide skips the hide call.
        if (switchDrinkGuide != null && switchDrinkGuide.getVisibility() == View.VISIBLE) {
            drinkHomeFragment.hideSwitchDrinkGuide();
        }
        MainActivity mainActivity = drinkHomeFragment.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // null is passed as the second argument, as DrinkAnimationEndListener does when it opens
        // the picker in add mode.
        mainActivity.showSwitchDrinkView(SwitchDrinkView.ViewMode.CHANGE_DRINK_TYPE, null);
        MainActivity mainActivity2 = drinkHomeFragment.activity;
        if (mainActivity2 != null) {
            // Logged after the picker is shown, as name and value pairs followed by the activity
            // and the same two strings again.
            AppUtils.trackEvent(mainActivity2, "context", "home_page_action", "eventId", "switch_drink_clicked", "eventValue", mainActivity2,
                    "home_page_action", "switch_drink_clicked");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
