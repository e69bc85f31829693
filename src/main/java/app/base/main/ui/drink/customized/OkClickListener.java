/*
 * Copies the picker's choice into the activity and onto the screen's label. The picker's value is
 * an index into data, whose entries are numeric strings.
 */
package app.base.main.ui.drink.customized;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;

/** OK of the water-percentage picker: takes the picked percentage and shows it. */
public final class OkClickListener implements View.OnClickListener {
    public final CustomizedDrinkActivity activity;
    public final List<String> data;
    public final Dialog dialog;

    public OkClickListener(CustomizedDrinkActivity activity, List<String> data, Dialog dialog) {
        this.activity = activity;
        this.data = data;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        NumberPickerView picker = dialog.findViewById(R.id.percentPickerView);
        // If data holds "50" at the picked index, waterPercent becomes 50 and the label below
        // shows "50%".
        activity.setWaterPercent(Integer.parseInt(data.get(picker.getValue())));
        ((TextView) activity.findViewById(R.id.drinkWaterPercentTextView)).setText(activity.getWaterPercent() + "%");
        // The dialog is closed only after the percentage is stored and shown.
        dialog.dismiss();
    }
}
