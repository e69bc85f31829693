/*
 * Load callback for a LottieView. When a composition arrives, it is placed into the view's
 * animation view, the progress is rewound to the start and an image assets folder is set. A null
 * composition leaves the view unchanged.
 */
package app.lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.calvidex.waterreminder.common.view.LottieView;

import kotlin.jvm.internal.Intrinsics;

public final class LottieLoadListener implements LottieListener<LottieComposition> {
    public final LottieView view;
    public final String folder;

    public LottieLoadListener(LottieView view, String folder) {
        this.view = view;
        this.folder = folder;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        LottieView lottieView = this.view;
        String folder = this.folder;
        int initial = LottieView.initialValue;
        Intrinsics.checkNotNullParameter(lottieView, "this$0");
        if (composition != null) {
            LottieAnimationView animationView = lottieView.getLottieAnimationView();
            // The animation view is fetched again before each step, and each step is skipped when
            // it is null, so a missing view never throws here.
            if (animationView != null) {
                animationView.setComposition(composition);
            }

            animationView = lottieView.getLottieAnimationView();
            if (animationView != null) {
                animationView.setProgress(0.0F);
            }

            animationView = lottieView.getLottieAnimationView();
            if (animationView != null) {
                // A null folder falls back to "lottie".
                animationView.setImageAssetsFolder(folder == null ? "lottie" : folder);
            }
        }

    }
}
