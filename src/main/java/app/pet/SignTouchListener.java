/*
 * Gives the sign button press feedback and fires the sign action on release. Each touch builds
 * fresh 100 ms animators and replaces the fragment's updateListener with one bound to the button.
 * A press runs 1.0 to 0.85, and release or cancel runs back to 1.0. Only a release adds the end
 * callback that carries the sign action.
 */
package app.pet;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.util.AppUtils;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 签到按钮触摸监听器
 */
public final class SignTouchListener implements View.OnTouchListener {
    
    public final PetFragment signFragment;
    
    public SignTouchListener(PetFragment signFragment) {
        this.signFragment = signFragment;
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PetFragment signFragment = this.signFragment;
        int defaultIndex = PetFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(signFragment, "this$0");
        View view2 = signFragment.getView();
        View signButton = view2 == null ? null : view2.findViewById(R.id.signButton);
        Intrinsics.checkNotNullExpressionValue(signButton, "signButton");
        Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
        WeekSignLambda onEnd = new WeekSignLambda(signFragment);
        signFragment.updateListener = new ViewScaleAnimatorListener(signButton);
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.85f, 1.0f);
        ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(1.0f, 0.85f);
        int action = motionEvent.getAction();
        // Actions are MotionEvent codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
        // Every case returns true, which consumes the down event so the later move, up and cancel
        // events arrive here.
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return true;
                }
                // A cancelled touch restores the scale without the end callback, so the sign
                // action never fires.
                AppUtils.startAnimator(valueAnimatorOfFloat, signFragment.updateListener, 100L);
                return true;
            }
            // The sign action is attached to the end of the release animation, so it runs once the
            // button is back at full scale.
            AnimationEndCallback callback = new AnimationEndCallback(onEnd);
            valueAnimatorOfFloat.addListener(callback);
            AppUtils.startAnimator(valueAnimatorOfFloat, signFragment.updateListener, 100L);
            return true;
        }
        AppUtils.startAnimator(valueAnimatorOfFloat2, signFragment.updateListener, 100L);
        return true;
    }
}
