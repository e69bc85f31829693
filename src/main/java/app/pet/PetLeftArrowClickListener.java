/*
 * Moves the pet list on the pet screen one item back when the left arrow is tapped, playing the
 * arrow's press animation first.
 */
package app.pet;

import android.view.View;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;

public final class PetLeftArrowClickListener implements View.OnClickListener {
    public final PetFragment fragment;

    public PetLeftArrowClickListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // At position 0 there is no previous item, so the tap does nothing, not even the
        // animation.
        if (((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).getCurrentSnappedPosition() != 0) {
            fragment.playPressAnimation(fragment.getView().findViewById(R.id.petLeftArrowLottieView));
            ((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).snapToPreviousPosition(true);
        }
    }
}
