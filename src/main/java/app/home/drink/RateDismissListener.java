/*
 * Stops the rate dialog's character animation when the dialog is dismissed, so the animation does
 * not keep running after the dialog closes.
 */
package app.home.drink;

import android.content.DialogInterface;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;

import kotlin.jvm.internal.Intrinsics;

public final class RateDismissListener implements DialogInterface.OnDismissListener {
    public final RateAlertDialog rateDialog;

    public RateDismissListener(RateAlertDialog rateDialog) {
        this.rateDialog = rateDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        RateAlertDialog rate = rateDialog;
        Intrinsics.checkNotNullParameter(rate, "this$0");
        ((LottieView)rate.findViewById(R.id.babyLottieView)).cancelAnimation();
    }
}
