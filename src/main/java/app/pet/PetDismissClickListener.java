/*
 * Closes the pet dialog that owns the tapped view and does nothing else.
 */
package app.pet;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class PetDismissClickListener implements View.OnClickListener {
    
    public final PetDialog fragment;
    
    public PetDismissClickListener(PetDialog fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        PetDialog fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.dismiss();
    }
}
