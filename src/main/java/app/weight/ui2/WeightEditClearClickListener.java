/*
 * Click handler that calls hide on the weight edit view with a null action, unlike the listeners
 * that hand hide a save or delete task.
 */
package app.weight.ui2;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import kotlin.jvm.functions.Function0;

public final class WeightEditClearClickListener implements View.OnClickListener {
    public final WeightEditView editView;

    public WeightEditClearClickListener(WeightEditView weightEditView) {
        this.editView = weightEditView;
    }

    @Override
    public final void onClick(View view) {
        this.editView.hide((Function0) null);
    }
}
