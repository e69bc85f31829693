/*
 * Completes the third task when its floating water drop is tapped and logs a task_done_clicked
 * event tagged with that source.
 */
package app.pet;

import android.view.View;

import com.calvidex.waterreminder.main.pet.TaskData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class WaterDropTaskThreeClickListener implements View.OnClickListener {
    public final PetFragment fragment;

    public WaterDropTaskThreeClickListener(PetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Index 2 of taskDataList pairs with task number 3; the list needs at least three entries
        // or get throws.
        TaskData taskData = fragment.taskDataList.get(2);
        fragment.completeTask(3, taskData);
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "float_water_drop_complete");
        MobclickAgent.onEvent(fragment.activity, "task_done_clicked", map);
    }
}
