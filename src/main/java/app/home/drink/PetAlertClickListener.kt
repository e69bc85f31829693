/*
 * Opens a NewPetDialog over the owning MainActivity on the first click only, guarded by a flag
 * saved in the multi-process MMKV store, and dismisses the alert on every click.
 */
package app.home.drink

import android.view.View
import app.pet.NewPetDialog
import com.calvidex.waterreminder.main.MainActivity
import com.tencent.mmkv.MMKV

internal class PetAlertClickListener(private val dialog: CongratsDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val mmkv: MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        val hasShown = mmkv.getBoolean("MMKV_HAS_SHOWN_PET_ALERT", false)
        if (!hasShown) {
            val editMmkv: MMKV = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            editMmkv.putBoolean("MMKV_HAS_SHOWN_PET_ALERT", true)
            // This cast throws if the alert's owner activity was never set to a MainActivity.
            val owner = dialog.ownerActivity as MainActivity
            val newPetDialog = NewPetDialog(owner, 1, 0)
            newPetDialog.ownerActivity = owner
            owner.showDialog(newPetDialog)
        }
        dialog.dismiss()
    }
}
