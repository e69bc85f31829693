/*
 * Handles a load the same way as LottieLoadListener, but with the image assets folder fixed to
 * "lottie". On a non-null composition the animation view receives it, its progress goes back to 0
 * and the folder is set.
 */
package app.lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.calvidex.waterreminder.common.view.LottieView;

import kotlin.jvm.internal.Intrinsics;

public final class LottieDefaultLoadListener implements LottieListener<LottieComposition> {
    public final LottieView view;

    public LottieDefaultLoadListener(LottieView view) {
        this.view = view;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        LottieView lottieView = this.view;
        int initial = LottieView.initialValue;
        Intrinsics.checkNotNullParameter(lottieView, "this$0");
        // A null result is ignored. Each later step also re-reads the animation view and is
        // skipped when that view is absent.
        if (composition != null) {
            LottieAnimationView animationView = lottieView.getLottieAnimationView();
            if (animationView != null) {
                animationView.setComposition(composition);
            }

            animationView = lottieView.getLottieAnimationView();
            if (animationView != null) {
                animationView.setProgress(0.0F);
            }

            animationView = lottieView.getLottieAnimationView();
            if (animationView != null) {
                animationView.setImageAssetsFolder("lottie");
            }
        }

    }
}
