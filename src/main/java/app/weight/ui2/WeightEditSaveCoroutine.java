/*
 * Coroutine body, launched by WeightEditLaunchTask on an IO scope, that removes weight rows from
 * the database. It opens the database through WeightRecordDatabase.getDatabase with the edit
 * view's Context and calls deleteByRecordTime with the record's recordTime. It never suspends and
 * returns Unit once the delete call returns.
 */
package app.weight.ui2;

import android.content.Context;

import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase;
import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.weight.model.WeightRecord;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.calvidex.waterreminder.main.weight.view.WeightEditView$updateView$2$1$1$1",
        f = "WeightEditView.kt",
        l = {},
        m = "invokeSuspend")
public final class WeightEditSaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WeightRecord record;
    public final WeightEditView editView;

    public WeightEditSaveCoroutine(WeightEditView weightEditView, WeightRecord weightRecord, Continuation continuation) {
        super(2, (Continuation) continuation);
        this.editView = weightEditView;
        this.record = weightRecord;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // launch calls create with its own completion, so the copy that actually runs keeps the
        // same view and record.
        return new WeightEditSaveCoroutine(this.editView, this.record, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The continuation's context is read but not used; invokeSuspend then runs directly on
        // this instance with Unit as the result.
        Continuation continuation = (Continuation) p2;
        if (continuation != null) {
            continuation.getContext();
        }
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure, before any database work.
        kotlin.ResultKt.throwOnFailure(result);
        WeightRecord weight = this.record;
        WeightRecordDatabase.Companion companion = WeightRecordDatabase.Companion;
        Context context = this.editView.getContext();
        WeightRecordDatabase database = companion.getDatabase(context);
        // A null record throws NullPointerException here. The delete runs on the calling thread,
        // which is an IO thread when started through WeightEditLaunchTask.
        database.weightRecordDao().deleteByRecordTime(weight.recordTime);

        return Unit.INSTANCE;
    }
}
