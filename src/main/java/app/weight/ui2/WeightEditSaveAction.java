/*
 * Function0 that WeightEditSaveClickListener hands to the edit view's hide. It launches a
 * coroutine on a new IO scope whose body builds a WeightRecordSaveCoroutine for the record and
 * view and invokes it.
 */
package app.weight.ui2;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.weight.model.WeightRecord;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

public final class WeightEditSaveAction extends Lambda implements Function0 {
    public final WeightRecord record;
    public final WeightEditView editView;

    public WeightEditSaveAction(WeightRecord weight, WeightEditView weightEditView) {
        super(0);
        this.record = weight;
        this.editView = weightEditView;
    }

    @Override
    public final Object invoke() {
        // invoke returns Unit as soon as the coroutine is launched, and the record work then
        // happens on an IO thread. The scope's Job has no parent, so nothing here cancels it.
        kotlinx.coroutines.BuildersKt.launch(
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(kotlinx.coroutines.JobKt.Job(null))),
            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
            kotlinx.coroutines.CoroutineStart.DEFAULT,
            (Function2<Object, Object, Object>) (scope, continuation) -> {
                new WeightRecordSaveCoroutine(record, editView).invoke();
                return Unit.INSTANCE;
            });
        return Unit.INSTANCE;
    }
}
