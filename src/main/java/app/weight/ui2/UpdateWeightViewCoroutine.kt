/*
 * Saves the weight chosen on the edit view's ruler: the snap position becomes (position + 10) /
 * 10, so 650 gives 66.0, which is stored in BodyProfile and inserted as a WeightRecord stamped
 * with the current time.
 */
package app.weight.ui2

import androidx.recyclerview.widget.RecyclerView
import app.health.settings.BodyProfile
import app.weight.model.WeightRecord
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase
import com.calvidex.waterreminder.main.weight.view.WeightEditView
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager

fun WeightEditView.updateWeightView() {
    val recyclerView = findViewById<RecyclerView>(
        R.id.rulerRecyclerView
    )
    val layoutManager = recyclerView.layoutManager as RulerLayoutManager
    val weight: Float = (layoutManager.snapPosition + 10) / 10.0f
    BodyProfile.setWeight(weight)
    val weightRecord = WeightRecord(System.currentTimeMillis(), weight)
    WeightRecordDatabase.getDatabase(context)
        .weightRecordDao()
        .insert(weightRecord)
}
