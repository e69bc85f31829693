/*
 * Starts the activity's animatorSet again each time the animator it listens to ends, which makes
 * that set repeat for as long as this listener stays attached.
 */
package app.removead.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

final public class RestartAnimatorListener extends AnimatorListenerAdapter {

	public final RemoveAdsActivity activity;

	public RestartAnimatorListener(RemoveAdsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		final RemoveAdsActivity activity = this.activity;
		activity.animatorSet.start();
	}
}
