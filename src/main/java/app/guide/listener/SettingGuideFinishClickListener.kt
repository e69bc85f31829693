/*
 * Handles the finish tap of the setting guide: reads the snapped positions of the weight and
 * height rulers, turns them into values, stores them in BodyProfile, opens
 * GenerateHydratePlanActivity, closes the guide and logs an analytics event.
 */
package app.guide.listener

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.dialog.NewTaskIntent
import app.health.settings.BodyProfile
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity
import com.calvidex.waterreminder.module.guide.SettingGuideActivity
import com.calvidex.waterreminder.module.guide.view.RulerLayoutManager
import com.umeng.analytics.MobclickAgent

class SettingGuideFinishClickListener(private val activity: SettingGuideActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Disabled first so repeated taps cannot save twice or start the next screen more than
        // once.
        activity.findViewById<AppCompatButton>(R.id.finishButton).isClickable = false
        // save chosen weight
        val recyclerView = activity.findViewById<RecyclerView>(
            R.id.chooseWeightRecyclerView
        )
        val layoutManager = recyclerView.layoutManager as RulerLayoutManager
        // One ruler step is 0.1: snap position 590 gives (590 + 10) / 10 = 60.0.
        val weight: Float = (layoutManager.snapPosition + 10) / 10.0f
        BodyProfile.setWeight(weight)

        // save chosen height
        val chooseHeightRecyclerView = activity.findViewById<RecyclerView>(
            R.id.chooseHeightRecyclerView
        )
        val chooseHeightLayoutManager = chooseHeightRecyclerView.layoutManager as RulerLayoutManager
        // The height ruler counts downward: position 0 gives 301.0 and position 1300 gives (3000 -
        // 1300 + 10) / 10 = 171.0.
        val height: Float = (3000 -
                chooseHeightLayoutManager.snapPosition + 10) / 10.0f
        BodyProfile.setHeight(height)
        activity.startActivity(
            NewTaskIntent(
                activity, GenerateHydratePlanActivity::class.java
            )
        )
        activity.finish()
        val map = HashMap<String, String>()
        map["setting"] = "finish_clicked"
        MobclickAgent.onEvent(activity, "guide", map)
    }
}
