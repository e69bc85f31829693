package app.weight.ui2;

import com.calvidex.waterreminder.main.weight.view.WeightEditView;

import app.base.util.KotlinExtensions;
import kotlin.Unit;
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
        KotlinExtensions.launch(
                KotlinExtensions.createScope(Dispatchers.getIO().plus(KotlinExtensions.createJob(null, 1, null))),
                null,
                null,
                new UpdateWeightViewCoroutine(this.editView, null),
                3,
                null);

        if (this.callback != null) {
            this.callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
