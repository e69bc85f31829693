/*
 * Function0 task that starts a weight view refresh in the background and then runs an optional
 * callback.
 */
package app.weight.ui2;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

public final class WeightEditCallbackTask extends Lambda implements Function0 {
    public final Function0<Unit> callback;
    public final WeightEditView editView;

    public WeightEditCallbackTask(Function0<Unit> callback, WeightEditView weightEditView) {
        super(0);
        this.callback = callback;
        this.editView = weightEditView;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new scope from Dispatchers.IO and a fresh Job with no parent, so
        // nothing here cancels the launched updateWeightView work.
        kotlinx.coroutines.BuildersKt.launch(
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(kotlinx.coroutines.JobKt.Job(null))),
            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
            kotlinx.coroutines.CoroutineStart.DEFAULT,
            (Function2<Object, Object, Object>) (scope, continuation) -> {
                UpdateWeightViewCoroutineKt.updateWeightView(editView);
                return Unit.INSTANCE;
            });

        // This runs as soon as launch returns, without waiting for the coroutine, so the callback
        // may run before updateWeightView finishes.
        if (this.callback != null) {
            this.callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
