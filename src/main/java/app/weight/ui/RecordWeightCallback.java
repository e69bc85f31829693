/*
 * A zero-argument Kotlin callback that reacts to a recorded weight. While the fragment's activity
 * is not finishing, it builds a record-weight congratulations dialog, stores it in the fragment's
 * trendHelper field and shows it through the activity. In both cases it then scrolls the day and
 * week trend charts to today and logs a record_weight event. Each read of the fragment's activity
 * goes through the lateinit check, so invoking this before the activity is set throws. It returns
 * Unit.INSTANCE, as Function0 requires.
 */
package app.weight.ui;

import android.app.Activity;

import app.core.BaseActivity;
import app.home.drink.CongratsDialog;
import app.util.AppUtils;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.weight.view.day.WeightDayHistoryTrendView;
import com.calvidex.waterreminder.main.weight.view.week.WeightWeekHistoryTrendView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecordWeightCallback extends Lambda implements Function0 {
    public final WeightFragment fragment;

    public RecordWeightCallback(WeightFragment weightFragment) {
        // The 0 passed to Lambda is the arity: no parameters, matching Function0.
        super(0);
        this.fragment = weightFragment;
    }

    @Override
    public Object invoke() {
        Activity activity = this.fragment.activity;
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Only the dialog depends on this check; the chart scrolling and event logging below run
        // whether or not the activity is finishing.
        if (!activity.isFinishing()) {
            WeightFragment weightFragment = this.fragment;
            MainActivity mainActivity = weightFragment.activity;
            if (mainActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            CongratsDialog congratsDialog = new CongratsDialog(mainActivity, "CONGRATS_ALERT_TYPE_RECORD_WEIGHT");
            // The dialog is stored on the fragment before it is shown, and showDialog then
            // receives that field rather than the local.
            weightFragment.trendHelper = congratsDialog;
            MainActivity ownerActivity = weightFragment.activity;
            if (ownerActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            congratsDialog.setOwnerActivity(ownerActivity);
            BaseActivity baseActivity = weightFragment.activity;
            if (baseActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            baseActivity.showDialog(weightFragment.trendHelper);
        }
        ((WeightDayHistoryTrendView) this.fragment.getView().findViewById(R.id.dayHistoryTrendView)).scrollToToday();
        ((WeightWeekHistoryTrendView) this.fragment.getView().findViewById(R.id.weekHistoryTrendView)).scrollToToday();
        // The activity is read again here because mainActivity exists only inside the branch
        // above.
        MainActivity eventActivity = this.fragment.activity;
        if (eventActivity != null) {
            AppUtils.trackEvent(eventActivity, "context", "weight_page_action", "eventId", "record_weight", "eventValue", eventActivity, "weight_page_action", "record_weight");
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }
}
