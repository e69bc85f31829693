/*
 * Shows the tip currently on screen in a dialog when the tip is clicked, then logs an analytics
 * event. The dialog text is copied from the tip view at click time, so it matches the label as it
 * was when clicked.
 */
package app.home.drink;

import android.view.View;
import android.widget.TextView;

import app.core.BaseActivity;
import app.dialog.TipsDialog;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TipClickListener implements View.OnClickListener {
    public final DrinkHomeFragment owner;

    public TipClickListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final void onClick(View view) {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        // activity is a late-initialised field, and every read is checked. If it is unset, the
        // method throws before anything is shown.
        MainActivity mainActivity = drinkHomeFragment.activity;
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        View rootView = drinkHomeFragment.getView();
        TextView tipTextView = (TextView) (rootView == null ? null : rootView.findViewById(R.id.tipTextView));
        // If the tip view is absent, String.valueOf yields the four letters null as the dialog
        // text.
        TipsDialog tipsDialog = new TipsDialog(mainActivity, String.valueOf(tipTextView == null ? null : tipTextView.getText()));
        BaseActivity baseActivity = drinkHomeFragment.activity;
        if (baseActivity != null) {
            // The event is logged only after the dialog has been handed to showDialog.
            baseActivity.showDialog(tipsDialog);
            MainActivity mainActivity2 = drinkHomeFragment.activity;
            if (mainActivity2 != null) {
                // The context, event id and event value are passed as name and value pairs,
                // followed by the activity and the same two strings again.
                AppUtils.trackEvent(mainActivity2, "context", "home_page_action", "eventId", "tips_clicked", "eventValue", mainActivity2,
                        "home_page_action", "tips_clicked");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
