/*
 * Moves the pet list on the pet screen one item forward when the right arrow is tapped, playing
 * the arrow's press animation first.
 */
package app.pet;

import android.view.View;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;

public final class PetRightArrowClickListener implements View.OnClickListener {
    public final PetFragment fragment;

    public PetRightArrowClickListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Taps are ignored once the list is on its last item, index itemCount - 1, so it never
        // snaps past the end.
        if (((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).getCurrentSnappedPosition() != ((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).getAdapter().getItemCount() - 1) {
            fragment.playPressAnimation(fragment.getView().findViewById(R.id.petRightArrowLottieView));
            ((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).snapToNextPosition(true);
        }
    }
}
