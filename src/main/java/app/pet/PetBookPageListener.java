package app.pet;

import androidx.recyclerview.widget.RecyclerView;

import app.snap.OnSnapListener;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class PetBookPageListener implements OnSnapListener {
    public final PetIllustratedBookDialog dialog;

    public PetBookPageListener(PetIllustratedBookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSnap(int i2) {
        ((RecyclerView) dialog.findViewById(R.id.illustratedBookRecyclerView)).smoothScrollToPosition(i2);
        RecyclerView.Adapter adapter = ((RecyclerView) dialog.findViewById(R.id.illustratedBookRecyclerView)).getAdapter();
        Intrinsics.checkNotNull(adapter);
        adapter.notifyDataSetChanged();
        dialog.selectPet(i2);
    }
}
