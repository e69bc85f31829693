/*
 * When the pet dialog is dismissed, it calls a() on both arrow animation views and cancels
 * plantsAnimator. The null check covers a dialog where that animator was never created.
 */
package app.pet;

import android.animation.ValueAnimator;
import android.content.DialogInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 宠物对话框消失监听器
 */
public final class PetDialogDismissListener implements DialogInterface.OnDismissListener {
    
    public final PetDialog fragment;
    
    public PetDialogDismissListener(PetDialog fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PetDialog fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ((LottieAnimationView) fragment.findViewById(R.id.petRightArrowLottieView)).cancelAnimation();
        ((LottieAnimationView) fragment.findViewById(R.id.petLeftArrowLottieView)).cancelAnimation();
        ValueAnimator plantsAnimator = fragment.plantsAnimator;
        if (plantsAnimator != null) {
            plantsAnimator.cancel();
        }
    }
}
