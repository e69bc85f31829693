/*
 * Calls a() on the pet dialog's water baby animation view whenever the dialog is dismissed,
 * however that dismissal happens.
 */
package app.home.drink;

import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class WaterBabyDismissListener implements DialogInterface.OnDismissListener {
    public final CongratsDialog owner;

    public WaterBabyDismissListener(CongratsDialog petAlertDialog) {
        this.owner = petAlertDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        CongratsDialog petAlertDialog = this.owner;
        // Throws if owner is null, before the view lookup, whose result is cast and used without a
        // null check.
        Intrinsics.checkNotNullParameter(petAlertDialog, "this$0");
        ((LottieAnimationView) petAlertDialog.findViewById(R.id.waterBabyAnimView)).cancelAnimation();
    }
}
