/*
 * Receives the time picked in the dialog and stores it in the record as a base value from
 * TimeUtils plus the chosen hour and minute. It then shows the new time in the view's time label.
 */
package app.drink.switchview;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatTextView;

import app.common.TimeUtils;
import app.drink.main.data.record.DrinkRecord;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WaterApplication;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final DrinkRecord drinkRecord;
    public final SwitchDrinkView drinkView;

    public TimeSetListener(DrinkRecord drinkRecord, SwitchDrinkView drinkView) {
        this.drinkRecord = drinkRecord;
        this.drinkView = drinkView;
    }

    @Override
    public final void onTimeSet(TimePicker pk, int hr, int min) {
        DrinkRecord record = drinkRecord;
        SwitchDrinkView view = drinkView;
        int viewId = SwitchDrinkView.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(view, "this$0");

        long now = TimeUtils.getDefaultTimeMillis();
        // Only the hour and minute come from the picker; the rest comes from getDefaultTimeMillis.
        // For example, picking 9:30 stores toMillis(9, 30) added to that base.
        record.drinkTime = TimeUtils.toMillis(hr, min) + now;
        AppCompatTextView timeTextView = (AppCompatTextView) view.findViewById(R.id.drinkTimeTextView);
        // The label is formatted with the app's locale and a suffix scaled to 16.
        CharSequence timeText = TimeUtils.formatTimeWithScaledSuffix(record.drinkTime, WaterApplication.getInstance().locale, 16f);
        timeTextView.setText(timeText);
    }
}
