/*
 * Saves the target weight picked on a WeightEditView's ruler, then runs the optional callback;
 * being a () -> Unit, it can be passed wherever a plain function is expected.
 */
package app.weight.ui2

import androidx.recyclerview.widget.RecyclerView
import app.health.settings.WeightReminder
import app.util.AppUtils
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.view.WeightEditView
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager

class WeightEditSaveAction2(
    private val view: WeightEditView,
    private val callback: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        val layoutManager = view.findViewById<RecyclerView>(R.id.rulerRecyclerView).layoutManager as RulerLayoutManager
        // Position 595 gives 60.5 before AppUtils.roundToFloat, and the callback runs only after
        // setTargetWeight returns.
        val newValue = AppUtils.roundToFloat(((layoutManager.snapPosition + 10) / 10f).toDouble(), 1, 4)
        WeightReminder.setTargetWeight(newValue)
        callback?.invoke()
    }
}
