/*
 * Moves the pet list inside a PetDialog one item forward when its right arrow is tapped, pulsing
 * the arrow first; nothing happens when the list is already on its last item.
 */
package app.pet;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;

public final class PetDialogRightArrowClickListener implements View.OnClickListener {
    public final PetDialog dialog;
    public PetDialogRightArrowClickListener(PetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // With 5 items the last index is 4, so a tap at position 4 is ignored and the list never
        // snaps past its end.
        if (((GravitySnapRecyclerView) dialog.findViewById(R.id.petRecyclerView)).getCurrentSnappedPosition() != ((GravitySnapRecyclerView) dialog.findViewById(R.id.petRecyclerView)).getAdapter().getItemCount() - 1) {
            dialog.pulseView((LottieAnimationView) dialog.findViewById(R.id.petRightArrowLottieView));
            ((GravitySnapRecyclerView) dialog.findViewById(R.id.petRecyclerView)).snapToNextPosition(true);
        }
    }
}
