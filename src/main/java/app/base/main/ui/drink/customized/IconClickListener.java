/*
 * Records the tapped cell as the chosen icon and redraws the grid. The chosen index is what
 * ConfirmClickListener later reads to pick the icon it saves.
 */
package app.base.main.ui.drink.customized;

import android.view.View;

import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;

/** Picks the tapped icon on the custom-drink screen. */
public final class IconClickListener implements View.OnClickListener {
    public final CustomizedDrinkActivity activity;
    public final CustomizedDrinkActivity.DrinkIconAdapter.IconViewHolder holder;
    public final CustomizedDrinkActivity.DrinkIconAdapter adapter;

    public IconClickListener(CustomizedDrinkActivity activity, CustomizedDrinkActivity.DrinkIconAdapter.IconViewHolder holder,
                             CustomizedDrinkActivity.DrinkIconAdapter adapter) {
        this.activity = activity;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The position is read at tap time, so it matches the cell's current place in the grid.
        activity.setSelectedIndex(holder.getAdapterPosition());
        // The whole grid is refreshed so both the old and the newly selected cells redraw.
        adapter.notifyDataSetChanged();
    }
}
