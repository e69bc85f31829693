/*
 * Holds one pet PetViewHolder so that the call to its animationView's playAnimation() can be handed off as a
 * Runnable and run later.
 */
package app.pet;

import kotlin.jvm.internal.Intrinsics;

public final class SignHolderRefreshRunnable implements Runnable {
    
    public final PetFragment.PetAdapter.PetViewHolder holder;
    
    public SignHolderRefreshRunnable(PetFragment.PetAdapter.PetViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        PetFragment.PetAdapter.PetViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        holder.animationView.playAnimation();
    }
}
