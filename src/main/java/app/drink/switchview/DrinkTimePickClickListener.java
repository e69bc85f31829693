/*
 * Lets the user set when a new drink was taken. A click opens a time picker seeded from the shared
 * LongRef, and the picked hour and minute go back into that ref and into the time label. Other
 * listeners built on the same ref, such as the add-drink confirm, then read the picked time.
 */
package app.drink.switchview;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import app.common.TimeUtils;
import app.core.BaseActivity;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.WaterApplication;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import java.util.Calendar;

import kotlin.jvm.internal.Ref.LongRef;

/** Time of a new drink: opens a time picker and writes the picked time of today into the shared time box. */
public final class DrinkTimePickClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    public final SwitchDrinkView drinkView;
    public final LongRef timeRef;
    public final BaseActivity activity;

    public DrinkTimePickClickListener(SwitchDrinkView drinkView, LongRef timeRef, BaseActivity activity) {
        this.drinkView = drinkView;
        this.timeRef = timeRef;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Calendar reads the stored millis in the device's default time zone, so the picker opens
        // at the hour and minute already chosen.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeRef.element);
        TimePickerDialog dialog = new TimePickerDialog(drinkView.getContext(), this,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(drinkView.getContext()));
        // A cancel and a pick both dismiss the dialog, so this listener runs either way.
        dialog.setOnDismissListener(DismissMessageCleaner.INSTANCE);
        activity.showDialog(dialog);
    }

    @Override
    public final void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
        // Only the hour and minute come from the picker; the day part comes from
        // TimeUtils.getDefaultTimeMillis, added on top.
        timeRef.element = TimeUtils.toMillis(hourOfDay, minute) + TimeUtils.getDefaultTimeMillis();
        TextView timeTextView = drinkView.findViewById(R.id.drinkTimeTextView);
        // The label is formatted with the app's locale, and 16f is passed as the size for the
        // scaled suffix.
        timeTextView.setText(TimeUtils.formatTimeWithScaledSuffix(timeRef.element, WaterApplication.getInstance().locale, 16f));
    }
}
