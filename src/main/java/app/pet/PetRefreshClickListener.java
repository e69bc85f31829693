/*
 * On click, asks the fragment's pet list to rebind the currently selected pet with payload 100, so
 * the adapter takes its refresh path instead of only a plain rebind. The selected level is read
 * fresh from MMKV on each click.
 */
package app.pet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

public final class PetRefreshClickListener implements View.OnClickListener {
    public final PetFragment controller;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PetFragment petFragment = this.controller;
        int i = PetFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(petFragment, "this$0");
        View fragmentView = petFragment.getView();
        // If the fragment has no view yet, this call throws a NullPointerException; the
        // checkNotNull below throws if the list has no adapter.
        RecyclerView.Adapter adapter = ((GravitySnapRecyclerView) (fragmentView == null ? null : fragmentView.findViewById(R.id.petRecyclerView))).getAdapter();
        Intrinsics.checkNotNull(adapter);
        Intrinsics.checkNotNullParameter("MMKV_PET_SELECTED_LEVEL", "key");
        MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
        Intrinsics.checkNotNullExpressionValue(mmkv, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
        // Stored levels are 1-based with a default of 1, so a stored level 3 refreshes adapter
        // position 2 and an empty store refreshes position 0.
        adapter.notifyItemChanged(mmkv.getInt("MMKV_PET_SELECTED_LEVEL", 1) - 1, 100);
    }

    public PetRefreshClickListener(PetFragment petFragment) {
        this.controller = petFragment;
    }
}
