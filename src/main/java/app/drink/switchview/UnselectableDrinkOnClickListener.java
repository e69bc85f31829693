/*
 * Counterpart of SelectableDrinkOnClickListener that clears the flag. The item at the bound
 * position is taken out, marked not selectable and put back at getLastHeaderIndex; then the list
 * is redrawn and saved.
 */
package app.drink.switchview;

import android.view.View;

import com.calvidex.waterreminder.data.bean.DrinkType;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class UnselectableDrinkOnClickListener implements View.OnClickListener {

    public final SwitchDrinkView drinkView;
    public final int position;

    public UnselectableDrinkOnClickListener(SwitchDrinkView drinkView, int position) {
        this.drinkView = drinkView;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        SwitchDrinkView view = drinkView;
        int from = position;
        Intrinsics.checkNotNullParameter(view, "this$0");

        int index = SwitchDrinkView.getLastHeaderIndex(view);
        DrinkType drinkType = (DrinkType) view.getSettingItems().remove(from);
        drinkType.setSelectable(false);
        view.getSettingItems().add(index, drinkType);
        view.getDrinkSettingAdapter().notifyDataSetChanged();
        // saveDrinkTypes runs last, so the stored order and flags match what the adapter now
        // shows.
        SwitchDrinkView.saveDrinkTypes(view);
    }
}
