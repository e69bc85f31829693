/*
 * Handles taps on the water character: it shows a tips dialog holding the tip text currently on
 * the home screen, then logs an analytics event.
 */
package app.home.drink;

import android.view.View;
import android.widget.TextView;

import app.dialog.TipsDialog;
import app.core.BaseActivity;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;

import app.util.AppUtils;

import kotlin.jvm.internal.Intrinsics;

public final class WaterBabyClickListener implements View.OnClickListener {
    public final DrinkHomeFragment owner;

    public WaterBabyClickListener(DrinkHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        DrinkHomeFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        MainActivity context = fragment.activity;
        // The activity property is uninitialized until set, and reading it earlier throws
        // UninitializedPropertyAccessException rather than passing null along.
        if (context == null) Intrinsics.throwUninitializedPropertyAccessException("activity");
        View tv = fragment.getView();
        TextView tipsText = (TextView) (tv == null ? null : tv.findViewById(R.id.tipTextView));
        // If the fragment has no view or the tip view is missing, String.valueOf turns the null
        // into the text "null", which the dialog then shows.
        TipsDialog tipsDialogr = new TipsDialog(context, String.valueOf(tipsText == null ? null : tipsText.getText()));
        BaseActivity activity = fragment.activity;
        if (activity == null) Intrinsics.throwUninitializedPropertyAccessException("activity");
        activity.showDialog(tipsDialogr);
        context = fragment.activity;
        if (context == null) Intrinsics.throwUninitializedPropertyAccessException("activity");
        // The event goes under home_page_action with value waterbaby_clicked, after the dialog is
        // shown.
        AppUtils.trackEvent(context, "context", "home_page_action", "eventId", "waterbaby_clicked", "eventValue", context, "home_page_action", "waterbaby_clicked");
    }
}
