/*
 * Click handler that hides the weight edit view and hands hide a WeightEditCallbackTask holding
 * the stored callback and the view. That task refreshes the weight view on a background coroutine
 * and then runs the callback.
 */
package app.weight.ui2;

import android.view.View;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class WeightEditCallbackClickListener implements View.OnClickListener {
    /**
     * May be null, in which case the task skips it.
     */
    public final Function0<Unit> callback;

    public final WeightEditView editView;

    public WeightEditCallbackClickListener(WeightEditView weightEditView, Function0<Unit> callback) {
        this.editView = weightEditView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.editView.hide(new WeightEditCallbackTask(this.callback, this.editView));
    }
}
