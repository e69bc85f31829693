/*
 * Click handler that builds a WeightEditSaveAction from its WeightRecord and edit view and passes
 * it to the view's hide. This is how the record work reaches WeightRecordSaveCoroutine on a
 * background thread.
 */
package app.weight.ui2;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.weight.model.WeightRecord;
import kotlin.jvm.functions.Function0;

public final class WeightEditSaveClickListener implements View.OnClickListener {
    public final WeightRecord record;
    public final WeightEditView editView;

    public WeightEditSaveClickListener(WeightEditView weightEditView, WeightRecord weight) {
        this.editView = weightEditView;
        this.record = weight;
    }

    @Override
    public final void onClick(View view) {
        Function0 action;
        action = new WeightEditSaveAction(this.record, this.editView);
        this.editView.hide(action);
    }
}
