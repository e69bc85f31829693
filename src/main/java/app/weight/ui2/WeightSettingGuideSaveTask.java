/*
 * Coroutine body that saves the user's current weight from the setting guide as a new database
 * record. It reads the gender value and the stored weight from MMKV preferences through AppUtils,
 * and the gender picks a 60 or 50 fallback weight. It then builds a WeightRecord stamped with the
 * current time and inserts it through the database opened with the guide view's Context. It never
 * suspends and returns Unit.
 */
package app.weight.ui2;

import android.content.Context;

import com.calvidex.waterreminder.main.weight.room.WeightRecordDatabase;
import com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView;

import app.util.AppUtils;
import app.weight.model.WeightRecord;
import com.tencent.mmkv.MMKV;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.calvidex.waterreminder.main.weight.view.WeightSettingGuideView$initView$4$1",
        f = "WeightSettingGuideView.kt",
        l = {},
        m = "invokeSuspend")
public final class WeightSettingGuideSaveTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WeightSettingGuideView guideView;

    public WeightSettingGuideSaveTask(WeightSettingGuideView weightSettingGuideView, Continuation continuation) {
        super(2, continuation);
        this.guideView = weightSettingGuideView;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // launch calls create with its own completion, so the running copy keeps the same guide
        // view.
        return new WeightSettingGuideSaveTask((WeightSettingGuideView) this.guideView, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The continuation's context is read but not used; invokeSuspend runs directly with Unit
        // as the result.
        Continuation continuation = (Continuation) p2;
        if (continuation != null) {
            continuation.getContext();
        }
        return invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure, before any preference or database
        // access.
        kotlin.ResultKt.throwOnFailure(result);
        // Only a returned value of 201 sets male. 200, which is passed as the last argument, or
        // any other value gives false.
        boolean male = AppUtils.getIntPref("MMKV_USER_GENDER", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_GENDER", 200) == 201;
        // With 201 returned, male is true and the fallback is 60f; otherwise it is 50f.
        float normalWeight = male ? 60f : 50f;
        // The timestamp is taken when this body runs. The weight is whatever getFloatPref returns,
        // with normalWeight passed as its last argument.
        WeightRecord record = new WeightRecord(System.currentTimeMillis(),
                AppUtils.getFloatPref("MMKV_USER_WEIGHT", "key", "hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)", "MMKV_USER_WEIGHT", normalWeight));
        WeightRecordDatabase.Companion companion = WeightRecordDatabase.Companion;
        Context context = this.guideView.getContext();
        WeightRecordDatabase database = companion.getDatabase(context);
        // The insert runs on the calling thread, with no suspension around it.
        database.weightRecordDao().insert(record);
        return Unit.INSTANCE;
    }
}
