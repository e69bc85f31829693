/*
 * Works on a copy of the stored drink list: it drops each entry with the edited drink's id, saves
 * the copy, posts EmptyDrinkSwitchHelper and finishes the activity.
 */
package app.base.main.ui.drink.customized;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.drink.switchview.EmptyDrinkSwitchHelper;
import app.health.settings.DrinkStorage;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;

/** Delete of the custom-drink screen: removes the edited custom type, tells the drink panel and closes. */
public final class DeleteClickListener implements View.OnClickListener {
    public final CustomizedDrinkActivity activity;

    public DeleteClickListener(CustomizedDrinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Copying into an ArrayList lets entries be removed whatever kind of list loadDrinkTypes
        // returns.
        List<DrinkType> list = new ArrayList<>(DrinkStorage.INSTANCE.loadDrinkTypes(activity));
        // Walking backwards keeps the indexes still to visit valid after a removal, and it removes
        // every matching entry, duplicates included.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getId() == activity.getSelectedDrinkType().getId()) {
                list.remove(i);
            }
        }
        DrinkStorage.INSTANCE.saveDrinkTypes(activity, list);
        EventBus.getDefault().post(new EmptyDrinkSwitchHelper());
        activity.finish();
    }
}
