/*
 * Animator listener for a LottieView. Its end handler runs the base adapter's onAnimationEnd and
 * then only checks that the stored view is non-null, throwing NullPointerException otherwise; the
 * animation argument must be non-null too.
 */
package app.lottie;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.common.view.LottieView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class LottieAnimatorListener extends AnimatorListenerAdapter {

    public final LottieView view;


    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        super.onAnimationEnd(animation);
        LottieView lottieView = this.view;
        int initial = LottieView.initialValue;
        Objects.requireNonNull(lottieView);
    }

    public LottieAnimatorListener(LottieView view) {
        this.view = view;
    }
}
