/*
 * Click handler that wraps the view and its WeightRecord in a WeightEditLaunchTask and passes that
 * task to the edit view's hide. When invoked, the task launches the coroutine that deletes records
 * by the record's recordTime.
 */
package app.weight.ui2;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.weight.model.WeightRecord;
import kotlin.jvm.functions.Function0;

public final class WeightEditRecordClickListener implements View.OnClickListener {
    public final WeightRecord record;
    public final WeightEditView editView;

    public WeightEditRecordClickListener(WeightEditView weightEditView, WeightRecord weight) {
        this.editView = weightEditView;
        this.record = weight;
    }

    @Override
    public final void onClick(View view) {
        Function0 action;
        action = new WeightEditLaunchTask(this.editView, this.record);
        this.editView.hide(action);
    }
}
