/*
 * Gives the add-drink control its press feedback. A touch down shrinks the control from 1.0 to
 * 0.9, and a release or cancel grows it back, each over 100 ms through the fragment's shared
 * update listener. Only a release counts as a press. It hides the add-drink guide if that is
 * showing, sets fromSource to "normal", and attaches DrinkAnimationEndListener, so the drink
 * action follows the grow-back.
 */
package app.home.drink;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.util.AppUtils;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkTouchScaleListener implements View.OnTouchListener {
    public final DrinkHomeFragment owner;

    public DrinkTouchScaleListener(DrinkHomeFragment drinkHomeFragment) {
        this.owner = drinkHomeFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        DrinkHomeFragment drinkHomeFragment = this.owner;
        int i = DrinkHomeFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(drinkHomeFragment, "this$0");
        // Both animators are created on every event, though at most one is started.
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.9f, 1.0f);
        ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(1.0f, 0.9f);
        int action = motionEvent.getAction();
        // 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL. Any other action, such as a
        // move, is consumed without animating.
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return true;
                }
            } else {
                // Released: dismiss the guide and add a drink once the scale-up finishes
                View rootView = drinkHomeFragment.getView();
                LinearLayout addDrinkGuideLayout = (LinearLayout) (rootView == null ? null : rootView.findViewById(R.id.addDrinkGuideLayout));
                // 0 is View.VISIBLE; a missing or hidden guide skips the hide call.
                if (addDrinkGuideLayout != null && addDrinkGuideLayout.getVisibility() == View.VISIBLE) {
                    drinkHomeFragment.hideAddDrinkGuide();
                }
                // Set before the animator starts, so it is already in place when the end listener
                // runs.
                drinkHomeFragment.fromSource = "normal";
                valueAnimatorOfFloat.addListener(new DrinkAnimationEndListener(drinkHomeFragment));
            }
            AppUtils.startAnimator(valueAnimatorOfFloat, drinkHomeFragment.animatorUpdateListener, 100L);
            // Cancel reaches here without the end listener, so it only restores the size.
            // Returning true on every path keeps the gesture with this view until it is released.
            return true;
        }
        AppUtils.startAnimator(valueAnimatorOfFloat2, drinkHomeFragment.animatorUpdateListener, 100L);
        return true;
    }
}
