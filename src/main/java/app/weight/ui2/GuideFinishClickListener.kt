/*
 * Finishes the weight guide when clicked: it hides the guide view, runs WeightSettingGuideSaveTask
 * on an IO coroutine, turns the weight reminder on at the stored wake-up time, stores the target
 * weight read from the suggested-weight ruler, sets the guide-finished flag and logs an analytics
 * event.
 */
package app.weight.ui2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.health.settings.WeightReminder
import app.util.AppUtils
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class GuideFinishClickListener(private val view: WeightSettingGuideView) : View.OnClickListener {

    override fun onClick(v: View) {
        // Hide the view
        view.visibility = View.GONE

        // Run the guide finish work in the background
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            // The save task runs on an IO thread while onClick carries on, so its writes may land
            // before or after the reminder and target settings below.
            WeightSettingGuideSaveTask(view, null).invokeSuspend(Unit)
        }

        // Enable the weight reminder at the wake-up time
        WeightReminder.setWeightReminderEnabled(true)
        // With no stored wake-up time this falls back to 8 hours in milliseconds, 28,800,000.
        val wakeUpTime = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
            .getLong("MMKV_WAKE_UP_TIME", 8 * 60 * 60 * 1000L)
        WeightReminder.setWeightReminderTime(wakeUpTime)
        val recyclerView =
            view.findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView)
        val layoutManager = recyclerView.layoutManager as RulerLayoutManager
        // Ruler positions map to tenths starting at 1.0: position 0 gives 1.0 and 595 gives 60.5.
        val recordWeight = (layoutManager.snapPosition + 10) / 10f
        WeightReminder.setTargetWeight(recordWeight)
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        // Mark that the user has finished the weight guide
        if (mmkv.getBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", false) != true) {
            AppUtils.putBooleanPref(
                "MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE",
                true
            )
        }
        MobclickAgent.onEvent(view.context, "weight_guide", "bmi_start_button_clicked")
    }
}
