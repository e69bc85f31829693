/*
 * Holds one SignViewHolder so that the call to its animationView's e() can be handed off as a
 * Runnable and run later.
 */
package app.pet;

import kotlin.jvm.internal.Intrinsics;

public final class SignHolderRefreshRunnable implements Runnable {
    
    public final PetFragment.SignAdapter.SignViewHolder holder;
    
    public SignHolderRefreshRunnable(PetFragment.SignAdapter.SignViewHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void run() {
        PetFragment.SignAdapter.SignViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        holder.animationView.e();
    }
}
