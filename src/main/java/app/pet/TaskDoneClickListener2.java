/*
 * Handles the first floating task drop. It completes task 1 using the first entry in the
 * fragment's taskDataList, then logs "task_done_clicked" with source "float_water_drop_1" to the
 * analytics SDK.
 */
package app.pet;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.pet.TaskData;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 任务完成点击监听器
 */
public final class TaskDoneClickListener2 implements View.OnClickListener {
    
    public final PetFragment signFragment;
    
    public TaskDoneClickListener2(PetFragment signFragment) {
        this.signFragment = signFragment;
    }
    
    @Override
    public final void onClick(View view) {
        PetFragment signFragment = this.signFragment;
        int defaultIndex = PetFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(signFragment, "this$0");
        // taskDataList must hold at least one entry, or this get throws before anything is
        // recorded.
        Object objE = signFragment.taskDataList.get(0);
        Intrinsics.checkNotNullExpressionValue(objE, "taskDataList[0]");
        signFragment.completeTask(1, (TaskData) objE);
        MainActivity activity = signFragment.activity;
        // completeTask has already run, so a null activity ends this click in an exception with
        // only the analytics event lost.
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("task_done_clicked", "eventId");
        Intrinsics.checkNotNullParameter("from", "eventKey");
        Intrinsics.checkNotNullParameter("float_water_drop_1", "eventValue");
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "float_water_drop_1");
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter("task_done_clicked", "eventId");
        Intrinsics.checkNotNullParameter(map, "eventMap");
        MobclickAgent.onEvent(activity, "task_done_clicked", map);
    }
}
