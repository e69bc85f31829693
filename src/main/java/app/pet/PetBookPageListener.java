/*
 * Reacts when the illustrated-book list in a PetDialog snaps to a page: it scrolls that list to
 * the snapped position, redraws all its items, and passes the same position to the dialog's
 * selectPet.
 */
package app.pet;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class PetBookPageListener implements GravitySnapHelper.SnapListener {
    public final PetDialog dialog;

    public PetBookPageListener(PetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSnap(int i2) {
        ((RecyclerView) dialog.findViewById(R.id.illustratedBookRecyclerView)).smoothScrollToPosition(i2);
        RecyclerView.Adapter adapter = ((RecyclerView) dialog.findViewById(R.id.illustratedBookRecyclerView)).getAdapter();
        // Throws if the list has no adapter set yet.
        Intrinsics.checkNotNull(adapter);
        adapter.notifyDataSetChanged();
        dialog.selectPet(i2);
    }
}
