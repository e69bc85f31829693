/*
 * Redraws the pet-list item for the stored selected level, reading that level from a shared
 * multi-process MMKV store and falling back to level 1, which maps to position 0.
 */
package app.pet;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class PetSelectedLevelRunnable implements Runnable {
    public final PetFragment fragment;
    public PetSelectedLevelRunnable(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RecyclerView.Adapter adapter = ((GravitySnapRecyclerView) fragment.getView().findViewById(R.id.petRecyclerView)).getAdapter();
        Intrinsics.checkNotNull(adapter);
        // MULTI_PROCESS_MODE lets other processes opening the same store ID read and write the
        // same value.
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        // the stored level is 1-based, adapter positions are 0-based
        adapter.notifyItemChanged(mmkv.getInt("MMKV_PET_SELECTED_LEVEL", 1) - 1, 100);
    }
}
