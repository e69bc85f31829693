package app.weight.ui2;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.base.util.KotlinExtensions;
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
        KotlinExtensions.launch(
            KotlinExtensions.createScope(Dispatchers.getIO().plus(KotlinExtensions.createJob(null, 1, null))),
            null,
            null,
            new WeightEditSaveCoroutine(this.editView, this.record, null),
            3,
            null);
        return Unit.INSTANCE;
    }
}
