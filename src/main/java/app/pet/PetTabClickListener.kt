/*
 * Switches the owning MainActivity to the "TAB_PET" tab, then dismisses the new-pet dialog.
 */
package app.pet

import android.view.View
import com.calvidex.waterreminder.main.MainActivity

internal class PetTabClickListener(private val dialog: NewPetDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        val owner = dialog.ownerActivity as MainActivity
        owner.selectTab("TAB_PET")
        dialog.dismiss()
    }
}
