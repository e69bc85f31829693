/*
 * Makes the skip text on the plan screen visible at the moment the animation this listener is
 * attached to starts, so the skip option appears together with that animation.
 */
package app.guide.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity;

public final class SkipVisibleAnimatorListener extends AnimatorListenerAdapter {

    /** Creates a new instance of this class. */
    public SkipVisibleAnimatorListener(GenerateHydratePlanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Keeps the adapter's own start handling before showing the view; the view is looked up on
        // each start, so skipTextView must exist in the activity's layout.
        super.onAnimationStart(animator);

        AppCompatTextView skipTextView = activity.findViewById(R.id.skipTextView);
        skipTextView.setVisibility(View.VISIBLE);
    }

    private final GenerateHydratePlanActivity activity;
}
