/*
 * Handles the rate dialog's complaint button: it opens the feedback screen, closes the dialog and
 * logs an analytics event.
 */
package app.home.drink;

import android.content.Context;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;
import com.calvidex.waterreminder.R;

public final class FeedbackClickListener implements View.OnClickListener {
    public final RateAlertDialog rateDialog;

    public FeedbackClickListener(RateAlertDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public final void onClick(View v) {
        RateAlertDialog dialog = rateDialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        // The back icon is set before the feedback activity opens so that the screen picks it up.
        FeedbackAPI.setBackIcon(R.drawable.svg_white_back_arrow);
        FeedbackAPI.openFeedbackActivity();
        dialog.dismiss();
        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("rate_alert", "eventId");
        Intrinsics.checkNotNullParameter("feedback_clicked", "eventValue");
        // The event is logged after dismiss, under the rate_alert id with value feedback_clicked;
        // the rate dialog uses the same id for its other actions.
        MobclickAgent.onEvent(context, "rate_alert", "feedback_clicked");
    }
}
