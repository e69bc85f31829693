/*
 * Completes one task when its button in the task list is clicked, then records a task_done_clicked
 * analytics event with from set to task_list. The listener holds the fragment, the adapter
 * position and the task's data, all captured when it was created, and passes them to the
 * fragment's completeTask.
 */
package app.pet;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.pet.TaskData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class TaskDoneClickListener implements View.OnClickListener {
    public final PetFragment controller;
    public final int position;
    public final TaskData taskData;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PetFragment petFragment = this.controller;
        int i = this.position;
        TaskData taskData = this.taskData;
        Intrinsics.checkNotNullParameter(petFragment, "this$0");
        Intrinsics.checkNotNullParameter(taskData, "$taskData");
        int defaultIndex = PetFragment.DEFAULT_INDEX;
        // completeTask receives the position plus one, so the item at position 0 is passed as 1.
        petFragment.completeTask(i + 1, taskData);
        MainActivity mainActivity = petFragment.activity;
        // completeTask has already run when this check happens, so an unset activity throws
        // afterwards and only the analytics event is lost.
        if (mainActivity != null) {
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter("task_done_clicked", "eventId");
            Intrinsics.checkNotNullParameter("from", "eventKey");
            Intrinsics.checkNotNullParameter("task_list", "eventValue");
            // The map holds the single from attribute that MobclickAgent attaches to the event.
            HashMap hashMap = new HashMap();
            hashMap.put("from", "task_list");
            Intrinsics.checkNotNullParameter(mainActivity, "context");
            Intrinsics.checkNotNullParameter("task_done_clicked", "eventId");
            Intrinsics.checkNotNullParameter(hashMap, "eventMap");
            MobclickAgent.onEvent(mainActivity, "task_done_clicked", hashMap);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }

    public TaskDoneClickListener(PetFragment petFragment, int i, TaskData taskData) {
        this.controller = petFragment;
        this.position = i;
        this.taskData = taskData;
    }
}
