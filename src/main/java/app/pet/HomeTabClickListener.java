/*
 * Switches the main activity to its home tab when the bound view is clicked, reaching the activity
 * through the PetFragment's activity field.
 */
package app.pet;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeTabClickListener implements View.OnClickListener {
    public final PetFragment controller;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PetFragment petFragment = this.controller;
        Intrinsics.checkNotNullParameter(petFragment, "this$0");
        MainActivity mainActivity = petFragment.activity;
        // If the fragment's activity has not been assigned, the click throws Kotlin's
        // uninitialized-property exception instead of switching tabs.
        if (mainActivity != null) {
            mainActivity.selectTab("TAB_HOME");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    public HomeTabClickListener(PetFragment petFragment) {
        this.controller = petFragment;
    }
}
