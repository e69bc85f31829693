/*
 * Opens the pet illustrated-book dialog from the pet screen, built from the fragment's pets and
 * current pet level, and logs a pet_illustrated_book_show analytics event.
 */
package app.pet;

import android.app.AlertDialog;
import android.view.View;

import app.util.AppUtils;

public final class PetIllustratedBookClickListener implements View.OnClickListener {
    public final PetFragment fragment;

    public PetIllustratedBookClickListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog dialog = new PetDialog(fragment.activity, fragment.pets, fragment.petLevel);
        // Ties the dialog to the fragment's activity before that activity's showDialog is called.
        dialog.setOwnerActivity(fragment.activity);
        fragment.activity.showDialog(dialog);
        AppUtils.trackEvent(fragment.activity, "context", "pet_illustrated_book_show", "eventId",
                "pet_illustrated_book_show", "eventValue", fragment.activity, "pet_illustrated_book_show",
                "pet_illustrated_book_show");
    }

}
