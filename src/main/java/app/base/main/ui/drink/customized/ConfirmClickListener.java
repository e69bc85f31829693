/*
 * Reads the screen's state from the activity and changes the whole stored drink list before saving
 * it back. Whether it adds or edits depends on whether the activity holds a selected drink type.
 * After saving it posts EmptyDrinkSwitchHelper and finishes the activity.
 */
package app.base.main.ui.drink.customized;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.drink.switchview.EmptyDrinkSwitchHelper;
import app.health.settings.DrinkStorage;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;

/**
 * Save of the custom-drink screen: the name, water share (percent / 100) and icon of the picked drink go into the
 * edited custom type, or into a new custom type appended to the list; the drink panel is told and the screen closes.
 */
public final class ConfirmClickListener implements View.OnClickListener {
    public final CustomizedDrinkActivity activity;

    public ConfirmClickListener(CustomizedDrinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String name = ((EditText) activity.findViewById(R.id.inputDrinkNameEditText)).getText().toString();
        // Only an empty string is refused; a name of spaces passes. On refusal nothing is saved
        // and the screen stays open.
        if (name.isEmpty()) {
            Toast.makeText(activity, R.string.customized_drink_name_can_not_be_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // A picked percentage of 80 gives a coefficient of 0.8.
        float coefficient = activity.getWaterPercent() / 100f;
        // The icon is the entry at the activity's selected index in its own drink type list, not
        // in the stored list.
        DrinkType icon = activity.getDrinkTypes().get(activity.getSelectedIndex());
        List<DrinkType> list = DrinkStorage.INSTANCE.loadDrinkTypes(activity);
        DrinkType edited = activity.getSelectedDrinkType();
        if (edited == null) {
            int id = 0;
            // The new id is one above the largest stored id. Ids 0, 3 and 5 give 6, and an empty
            // list gives 0.
            for (DrinkType type : list) {
                id = Math.max(id, type.getId() + 1);
            }
            list.add(new DrinkType(id, "customized", coefficient, 0f, icon.getIconRes(), icon.getIconSvgRes(), "",
                    1, 0, 1, name, 0));
        } else {
            for (DrinkType type : list) {
                // Every stored entry with the edited id is changed in place, so saving the same
                // list afterwards keeps the change.
                if (type.getId() == edited.getId()) {
                    type.setCoefficient(coefficient);
                    type.setIconRes(icon.getIconRes());
                    type.setIconSvgRes(icon.getIconSvgRes());
                    type.setCustomizedName(name);
                }
            }
        }
        // This runs after both branches, so an edit and an addition are saved the same way.
        DrinkStorage.INSTANCE.saveDrinkTypes(activity, list);
        EventBus.getDefault().post(new EmptyDrinkSwitchHelper());
        activity.finish();
    }
}
