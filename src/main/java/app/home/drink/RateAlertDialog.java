/*
 * Rating prompt dialog with a looping Lottie character, one button that sends the user to an app
 * store and one that opens feedback. Both button handlers dismiss the dialog, and the dismiss
 * listener then stops the animation.
 */
package app.home.drink;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class RateAlertDialog extends BaseDialog {

    public RateAlertDialog(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_alert);
        ((LottieView)findViewById(R.id.babyLottieView)).loadAnimation("lottie/waterbaby_cute/waterbaby_cute.json", "lottie/waterbaby_cute/images");
        ((LottieView)findViewById(R.id.babyLottieView)).useHardwareRender();
        ((LottieView)findViewById(R.id.babyLottieView)).playAnimation(-1);
        // Registered here so the animation is cancelled whenever the dialog closes, by whatever
        // path.
        setOnDismissListener(new RateDismissListener(this));
        ((TextView)findViewById(R.id.give5StarTextView)).setOnClickListener(new RateStarClickListener(this));
        ((TextView)findViewById(R.id.complaintTextView)).setOnClickListener(new FeedbackClickListener(this));
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("rate_alert", "eventId");
        Intrinsics.checkNotNullParameter("viewed", "eventValue");
        // A viewed event is logged each time the dialog is created.
        MobclickAgent.onEvent(context, "rate_alert", "viewed");
    }
}
