/*
 * Stops the crying-baby Lottie animation of a BackAlertDialog when that dialog is dismissed, so
 * the animation does not keep running once the dialog is gone.
 */
package app.removead.anim;

import android.content.DialogInterface;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;

public	final class BabyLottieDismissListener implements DialogInterface.OnDismissListener {

    public final BackAlertDialog dialog;

    public BabyLottieDismissListener(BackAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface it) {
        final BackAlertDialog dialog = this.dialog;
        ((LottieView) dialog.findViewById(R.id.babyLottieView)).cancelAnimation();
    }
}
