/*
 * Handles a tap on one pet entry. It scrolls the pet list to that entry, asks the adapter to
 * rebind it with a payload, and then tells the dialog which pet was selected.
 */
package app.pet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 宠物等级选择点击监听器
 */
public final class PetScrollClickListener implements View.OnClickListener {
    
    public final PetDialog fragment;
    public final int position;
    
    public PetScrollClickListener(PetDialog fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public final void onClick(View view) {
        PetDialog fragment = this.fragment;
        int position = this.position;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        int petRecyclerView = R.id.petRecyclerView;
        ((GravitySnapRecyclerView) fragment.findViewById(petRecyclerView)).smoothScrollToPosition(position);
        RecyclerView.Adapter adapter = ((GravitySnapRecyclerView) fragment.findViewById(petRecyclerView)).getAdapter();
        Intrinsics.checkNotNull(adapter);
        // Passing 100 as a payload makes RecyclerView hand it to the bind method that takes
        // payloads, so a partial rebind is possible. getAdapter must not be null here.
        adapter.notifyItemChanged(position, 100);
        fragment.selectPet(position);
    }
}
