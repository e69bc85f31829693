/*
 * Steps the pet list when the left arrow is tapped. At the first snapped item (position 0) the tap
 * does nothing. Otherwise it pulses the arrow and calls a(FALSE, TRUE) on the list.
 */
package app.pet;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 宠物左箭头点击监听器
 */
public final class PetLeftArrowClickListener2 implements View.OnClickListener {
    
    public final PetDialog fragment;
    
    public PetLeftArrowClickListener2(PetDialog fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        PetDialog fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        int petRecyclerView = R.id.petRecyclerView;
        if (((GravitySnapRecyclerView) fragment.findViewById(petRecyclerView)).getCurrentSnappedPosition() != 0) {
            LottieAnimationView petLeftArrowLottieView = (LottieAnimationView) fragment.findViewById(R.id.petLeftArrowLottieView);
            Intrinsics.checkNotNullExpressionValue(petLeftArrowLottieView, "petLeftArrowLottieView");
            fragment.pulseView(petLeftArrowLottieView);
            ((GravitySnapRecyclerView) fragment.findViewById(petRecyclerView)).snapToPreviousPosition(true);
        }
    }
}
