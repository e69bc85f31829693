package app.weight.ui2;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.base.util.KotlinExtensions;
import app.weight.model.WeightRecord;
import kotlin.Unit;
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
        KotlinExtensions.launch(
            KotlinExtensions.createScope(Dispatchers.getIO().plus(KotlinExtensions.createJob(null, 1, null))),
            null,
            null,
            new WeightRecordSaveCoroutine(this.record, editView, null),
            3,
            null);
        return Unit.INSTANCE;
    }
}
