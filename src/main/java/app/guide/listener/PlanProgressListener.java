/*
 * Plays the bubble Lottie animation once the plan progress view reports that its progress is
 * complete, tying the end of the progress display to that animation.
 */
package app.guide.listener;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity;
import com.calvidex.waterreminder.module.guide.view.GeneratePlanProgressView;

public final class PlanProgressListener implements GeneratePlanProgressView.ProgressCompleteListener {
    private final GenerateHydratePlanActivity activity;

    public PlanProgressListener(GenerateHydratePlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // The lookup happens at completion time and needs bubbleLottieView in the activity's
        // layout; a missing view would make playAnimation throw.
        LottieAnimationView topAnim = activity.findViewById(R.id.bubbleLottieView);
        topAnim.playAnimation();
    }
}
