/*
 * Function0 that launches a WeightEditSaveCoroutine for the stored view and record on a new IO
 * scope, then returns Unit at once. That coroutine deletes the database rows matching the record's
 * recordTime. WeightEditRecordClickListener passes this task to the edit view's hide.
 */
package app.weight.ui2;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.weight.model.WeightRecord;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

public final class WeightEditLaunchTask extends Lambda implements Function0 {
    public final WeightEditView editView;
    public final WeightRecord record;

    public WeightEditLaunchTask(WeightEditView weightEditView, WeightRecord weightRecord) {
        super(0);
        this.editView = weightEditView;
        this.record = weightRecord;
    }

    @Override
    public final Object invoke() {
        // The null continuation is not the one that runs: launch builds the running instance
        // through WeightEditSaveCoroutine.create with its own completion.
        kotlinx.coroutines.BuildersKt.launch(
            kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(kotlinx.coroutines.JobKt.Job(null))),
            kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
            kotlinx.coroutines.CoroutineStart.DEFAULT,
            new WeightEditSaveCoroutine(this.editView, this.record, null));
        return Unit.INSTANCE;
    }
}
