/*
 * Click handler for the drink switch view that checks UserManager.readMemberFlag(): when it is
 * true, it opens the customized drink screen with a slide transition, and otherwise it opens the
 * remove-ads screen tagged "add_drink_type".
 */
package app.drink.switchview

import com.calvidex.waterreminder.R
import android.app.Activity
import android.view.View
import app.account.UserManager
import app.dialog.NewTaskIntent
import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity

class DrinkSwitchClickListener(private val drinkSwitchView: SwitchDrinkView) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (UserManager.readMemberFlag()) {
            // The transition below runs only when the context is an Activity; for any other
            // context the as? cast gives null and the transition is skipped.
            drinkSwitchView.context.startActivity(NewTaskIntent(drinkSwitchView.context, CustomizedDrinkActivity::class.java))
            (drinkSwitchView.context as? Activity)?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            // Unlike the branch above, this cast is not guarded and throws if the context is not
            // an Activity.
            RemoveAdsActivity.start(drinkSwitchView.context as Activity, "add_drink_type")
        }
    }

}
