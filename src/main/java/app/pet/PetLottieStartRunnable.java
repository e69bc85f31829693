/*
 * Starts the new-pet dialog's Lottie view from index 0. NewPetDialog posts it to its handler, so
 * it runs after onCreate has returned.
 */
package app.pet;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.common.view.LottieView;

import kotlin.jvm.internal.Intrinsics;

public final class PetLottieStartRunnable implements Runnable {
    
    public final NewPetDialog dialog;
    
    public PetLottieStartRunnable(NewPetDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        NewPetDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        LottieView lottieView = (LottieView) dialog.findViewById(R.id.petLottieView);
        Intrinsics.checkNotNullExpressionValue(lottieView, "petLottieView");
        int initialValue = LottieView.initialValue;
        lottieView.playAnimation(0);
    }
}
