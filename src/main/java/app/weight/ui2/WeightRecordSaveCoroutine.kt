/*
 * Writes the value now on the edit view's ruler back into an existing weight record and, when that
 * record is the latest one, makes the value the current body weight. A new WeightRecord with the
 * original recordTime is built and passed to the DAO's update; the original object is left as it
 * is.
 */
package app.weight.ui2

import androidx.recyclerview.widget.RecyclerView
import app.health.settings.BodyProfile
import app.weight.model.WeightRecord
import app.weight.ui.WeightFragment
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.MainActivity
import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase
import com.calvidex.waterreminder.main.weight.view.WeightEditView
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager

class WeightRecordSaveCoroutine(private val record: WeightRecord, private val editView: WeightEditView) {
    operator fun invoke() {
        val recordTime = record.recordTime
        val layoutManager = editView.findViewById<RecyclerView>(R.id.rulerRecyclerView).layoutManager as RulerLayoutManager
        // Same mapping as the other rulers: position 690 gives 70.0, with no further rounding
        // here.
        val recordRoundToOneDecimal = ((layoutManager.snapPosition + 10) / 10.0f)
        val recordCopy = WeightRecord(recordTime, recordRoundToOneDecimal)
        // The database call runs on whatever thread invoke is called from.
        WeightRecordDatabase.getDatabase(editView.context).weightRecordDao().update(recordCopy)
        // the latest record is the current weight, as recording a weight stores it
        val activity = editView.context as MainActivity
        // Only times are compared, so a record with an equal time still counts as latest; the
        // fragment's list is read as it stands and is not reloaded after the update.
        if ((activity.fragments[activity.getTabIndex("TAB_WEIGHT")] as WeightFragment).weightRecords.none { it.recordTime > recordTime }) {
            BodyProfile.setWeight(recordRoundToOneDecimal)
        }
    }
}
