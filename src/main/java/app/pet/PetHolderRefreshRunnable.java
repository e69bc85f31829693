/*
 * Holds one PetViewHolder so that the call to its animationView's e() can be passed around as a
 * Runnable and run later.
 */
package app.pet;

import kotlin.jvm.internal.Intrinsics;

/**
 * 宠物 ViewHolder 刷新 Runnable
 */
public final class PetHolderRefreshRunnable implements Runnable {
    
    public final PetDialog.PetAdapter.PetViewHolder holder;
    
    public PetHolderRefreshRunnable(PetDialog.PetAdapter.PetViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        PetDialog.PetAdapter.PetViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        holder.petAnimationView.playAnimation();
    }
}
