/*
 * Opens a time picker for a drink record. The picker starts at the record's current hour and
 * minute and follows the device's 12- or 24-hour setting. On confirmation, TimeSetListener
 * rewrites the record's time and the time label. The dialog is shown through the host
 * BaseActivity.
 */
package app.drink.switchview;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;

import app.core.BaseActivity;
import app.drink.main.data.record.DrinkRecord;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class TimePickerOpenClickListener implements View.OnClickListener {
    public final SwitchDrinkView drinkView;
    public final DrinkRecord drinkRecord;
    public final BaseActivity activity;

    public TimePickerOpenClickListener(SwitchDrinkView drinkView, DrinkRecord drinkRecord, BaseActivity activity) {
        this.drinkView = drinkView;
        this.drinkRecord = drinkRecord;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        SwitchDrinkView view = drinkView;
        DrinkRecord drinkRecord = this.drinkRecord;
        BaseActivity activity = this.activity;
        int viewId = SwitchDrinkView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(view, "this$0");
        Intrinsics.checkNotNullParameter(activity, "$activity");

        boolean is24 = DateFormat.is24HourFormat(view.getContext());
        Calendar calendar = Calendar.getInstance();
        // drinkTime is read as epoch milliseconds, and the Calendar splits it into a local hour
        // and minute, e.g. a record at 14:05 opens the picker at hour 14 and minute 5.
        calendar.setTimeInMillis(drinkRecord.drinkTime);

        TimePickerDialog dialog = new TimePickerDialog(view.getContext(),
                new TimeSetListener(drinkRecord, view),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24);
        // DismissMessageCleaner runs on each dismissal, whether or not a time was chosen.
        dialog.setOnDismissListener(DismissMessageCleaner.INSTANCE);
        activity.showDialog(dialog);
    }
}
