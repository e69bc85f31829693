/*
 * Callable that opens the remove-ads screen with the "unlock_drink" source tag from the switch
 * view's context.
 */
package app.drink.switchview

import app.core.BaseActivity
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity

class UnlockDrinkAction(private val switchView: SwitchDrinkView) : () -> Unit {

    override fun invoke() {
        // The context must be a BaseActivity, or this cast throws.
        RemoveAdsActivity.start(switchView.context as BaseActivity, "unlock_drink")
    }

}
