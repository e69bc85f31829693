/*
 * Records the tapped price row as the activity's selectedPriceIndex, the index that
 * PayWayClickListener later reads from vipPrices, and then refreshes the whole price list.
 */
package app.removead.anim;

import android.view.View;

import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public final class SelectPositionListener implements View.OnClickListener {

    public final RemoveAdsActivity activity;

    public final RemoveAdsActivity.VipPriceAdapter.VipPriceViewHolder holder;

    public final RemoveAdsActivity.VipPriceAdapter adapter;

    public SelectPositionListener(RemoveAdsActivity activity, RemoveAdsActivity.VipPriceAdapter.VipPriceViewHolder holder, RemoveAdsActivity.VipPriceAdapter adapter) {
        this.activity = activity;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        RemoveAdsActivity activity = this.activity;
        RemoveAdsActivity.VipPriceAdapter.VipPriceViewHolder holder = this.holder;

        activity.selectedPriceIndex = holder.getAdapterPosition();
        // A full data-set refresh rebinds every row, so the previously selected row is rebound as
        // well as the tapped one.
        adapter.notifyDataSetChanged();
    }
}
