/*
 * Marks the weight edit view's state as SHOWED when its show animation ends, so the state changes
 * only after the animation finishes, not when it starts.
 */
package app.weight.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

public final class WeightEditShowAnimationListener extends AnimatorListenerAdapter {
    public final WeightEditView editView;

    public WeightEditShowAnimationListener(WeightEditView weightEditView) {
        super();
        this.editView = weightEditView;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.editView.state = WeightEditView.VisibilityState.SHOWED;
    }
}
