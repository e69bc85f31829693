/*
 * Confirms the payment sheet. It closes the bottom sheet, then starts a membership purchase
 * through UserManager for the picked price and the channel chosen earlier by SelectWeixinListener
 * or SelectZhifubaoListener, and logs that channel. The purchase reads selectedPriceIndex and
 * paymentMethod from the activity, so both must be set before this click.
 */
package app.removead.anim;

import android.view.View;

import app.account.UserManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public	final class PayWayClickListener implements View.OnClickListener {

    public final BottomSheetDialog sheetDialog;

    public final RemoveAdsActivity activity;

    public PayWayClickListener(BottomSheetDialog sheetDialog, RemoveAdsActivity activity) {
        this.sheetDialog = sheetDialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final BottomSheetDialog sheetDialog = this.sheetDialog;
        final RemoveAdsActivity activity = this.activity;
        String sourceFrom = RemoveAdsActivity.sourceFrom;

        // The sheet is dismissed before the switch, so it closes even when paymentMethod matches
        // neither case and no purchase starts.
        sheetDialog.dismiss();
        int memberType;
        switch (activity.paymentMethod) {
            case WEIXIN: {
                memberType = activity.vipPrices.get(activity.selectedPriceIndex).getMemberType();
                // The last argument is the only purchase input that differs between the cases: 0
                // for WEIXIN and 1 for ZHIFUBAO.
                UserManager.buyMember(activity, sourceFrom, memberType, 0);
                String eventId = "pay";
                String eventValue = "payway_clicked_weixin";
                final HashMap<String, String> hashMap = new HashMap<>();
                // The event map is keyed by the entry source, giving for example {sourceFrom:
                // payway_clicked_weixin} under the event id pay.
                hashMap.put(sourceFrom, eventValue);
                MobclickAgent.onEvent(activity, eventId, hashMap);
            }
	        break;
            case ZHIFUBAO: {
                memberType = activity.vipPrices.get(activity.selectedPriceIndex).getMemberType();
                UserManager.buyMember(activity, sourceFrom, memberType, 1);
                final String eventId2 = "pay";
                final String eventValue2 = "payway_clicked_zhifubao";
                final HashMap<String, String> hashMap2 = new HashMap<>();
                hashMap2.put(sourceFrom, eventValue2);
                MobclickAgent.onEvent(activity, eventId2, hashMap2);
            }
    	break;
        }
    }
}
