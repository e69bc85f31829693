/*
 * Redraws the record list and then refreshes the drink progress with a false flag whenever records
 * change, on the handler given to the constructor.
 */
package app.home.drink;

import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.R;

public final class RecordsChangeObserver extends ContentObserver {
    public final DrinkHomeFragment owner;

    @Override
    public void onChange(boolean selfChange) {
        RecyclerView.Adapter adapter;
        View rootView = this.owner.getView();
        RecyclerView recyclerView = (RecyclerView) (rootView == null ? null : rootView.findViewById(R.id.recordsRecyclerView));
        // notifyDataSetChanged rebinds every row. It is skipped if the view, the list or its
        // adapter is missing.
        if (recyclerView != null && (adapter = recyclerView.getAdapter()) != null) {
            adapter.notifyDataSetChanged();
        }
        View rootView2 = this.owner.getView();
        RecyclerView recyclerView2 = (RecyclerView) (rootView2 == null ? null : rootView2.findViewById(R.id.recordsRecyclerView));
        // The list is looked up again and asked to re-layout, so its size follows the new set of
        // rows.
        if (recyclerView2 != null) {
            recyclerView2.requestLayout();
        }
        // The progress is updated even when the list is absent.
        this.owner.updateDrinkProgress(false);
    }

    public RecordsChangeObserver(DrinkHomeFragment drinkHomeFragment, Handler handler) {
        super(handler);
        this.owner = drinkHomeFragment;
    }
}
