/*
 * Chooses the selling-point list layout from measured screen space: a four-column grid when there
 * is enough height above the price list, otherwise one horizontal row. It reads view positions, so
 * its result only means something after layout.
 */
package app.removead.anim;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public final class SellingPointLayoutRunnable implements Runnable {

    public final RemoveAdsActivity activity;

    public SellingPointLayoutRunnable(RemoveAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RemoveAdsActivity activity = this.activity;
        String sourceFrom = RemoveAdsActivity.sourceFrom;

        // 卖点自适应
        if ((float) (((RecyclerView) activity.findViewById(R.id.vipPriceRecyclerView)).getTop() - ((RecyclerView) activity.findViewById(R.id.sellingPointRecyclerView)).getTop()) > 190f * activity.getResources().getDisplayMetrics().density) {
            ((RecyclerView) activity.findViewById(R.id.sellingPointRecyclerView)).setLayoutManager(new GridLayoutManager(activity, 4));
            ((RecyclerView) activity.findViewById(R.id.sellingPointRecyclerView)).setAdapter(activity.new SellingPointAdapter(false));
        } else {
            ((RecyclerView) activity.findViewById(R.id.sellingPointRecyclerView)).setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            ((RecyclerView) activity.findViewById(R.id.sellingPointRecyclerView)).setAdapter(activity.new SellingPointAdapter(true));
        }
    }
}
