/*
 * Opens the reminder time settings screen from the drink page, applies a custom transition and
 * logs an analytics event. Every read of the late-initialised activity field is checked, and a
 * read while it is unset throws.
 */
package app.home.drink;

import com.calvidex.waterreminder.R;
import android.app.Activity;
import android.view.View;

import app.dialog.NewTaskIntent;
import app.util.AppUtils;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.remind.ui.RemindTimeSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RemindTimeClickListener implements View.OnClickListener {
    public final DrinkHomeFragment owner;

    public RemindTimeClickListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        MainActivity mainActivity = drinkHomeFragment.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Started through the fragment, but the intent is built with the activity as its context.
        drinkHomeFragment.startActivity(new NewTaskIntent(mainActivity, RemindTimeSettingActivity.class));
        Activity activity = drinkHomeFragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // overridePendingTransition applies to the activity start just made, so it has to come
        // after startActivity. The two resource ids are the enter and exit animations.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        MainActivity mainActivity2 = drinkHomeFragment.activity;
        if (mainActivity2 != null) {
            // Event fields are passed as name and value pairs, followed by the activity and the
            // same two strings again.
            AppUtils.trackEvent(mainActivity2, "context", "home_page_action", "eventId", "remind_time_clicked", "eventValue", mainActivity2,
                    "home_page_action", "remind_time_clicked");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
