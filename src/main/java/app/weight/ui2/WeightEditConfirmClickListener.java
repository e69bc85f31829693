/*
 * Click handler that hides the weight edit view and passes hide a new WeightEditSaveAction2 built
 * from the view and the stored callback.
 */
package app.weight.ui2;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import kotlin.jvm.functions.Function0;

public final class WeightEditConfirmClickListener implements View.OnClickListener {
    /**
     * Passed on unchanged to WeightEditSaveAction2; this class never invokes it.
     */
    public final Function0 callback;
    public final WeightEditView editView;

    public WeightEditConfirmClickListener(WeightEditView weightEditView, Function0 callback) {
        this.editView = weightEditView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.editView.hide(new WeightEditSaveAction2(this.editView, this.callback));
    }
}
