/*
 * Selects WeChat Pay in the payment sheet. It sets the activity's paymentMethod, which
 * PayWayClickListener switches on, and restyles the sheet's radio icons and confirm button to
 * match.
 */
package app.removead.anim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.account.PayChannel;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public	final class SelectWeixinListener implements View.OnClickListener {

    public final RemoveAdsActivity activity;

    public final View rootView;

    public SelectWeixinListener(RemoveAdsActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public final void onClick(View v) {
        final RemoveAdsActivity activity = this.activity;
        final View rootView = this.rootView;
        String sourceFrom = RemoveAdsActivity.sourceFrom;

        // Both radio icons are set on each click, so the sheet shows exactly one choice whatever
        // was selected before; SelectZhifubaoListener does the same with the colors swapped.
        activity.paymentMethod = PayChannel.WEIXIN;
        // Mark WeChat Pay as the chosen payment method
        ((ImageView) rootView.findViewById(R.id.weixinCheckImageView)).setImageResource(R.drawable.ic_radio_button_green);
        ((ImageView) rootView.findViewById(R.id.zhifubaoCheckImageView)).setImageResource(R.drawable.ic_radio_button_gray);
        ((TextView) rootView.findViewById(R.id.confirmTextView)).setBackgroundResource(R.drawable.shape_arc_rect_weixin_green);
    }

}
