/*
 * Handles the purchase button. It always logs the click, then either asks a logged-out user to
 * sign in or opens the payment sheet for a logged-in user.
 */
package app.removead.anim;

import android.view.View;

import app.account.UserManager;
import app.main.settings.LoginPromptDialog;

import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public	final class PurchaseClickListener implements View.OnClickListener {

    public final RemoveAdsActivity activity;

    public PurchaseClickListener(RemoveAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final RemoveAdsActivity activity = this.activity;
        String sourceFrom = RemoveAdsActivity.sourceFrom;

        String eventId = "iap_page_action";
        String eventValue = "purchase_button_clicked";
        MobclickAgent.onEvent(activity, eventId, eventValue);
        // A logged-out user never reaches showPaymentDialog from here. The login prompt is shown
        // instead, and a pay event with the value request_login is recorded under the source key.
        if (!UserManager.isLoggedIn()) {
            activity.showDialog(new LoginPromptDialog(activity));

            String pay = "pay";
            String requestLoginValue = "request_login";
            final HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(sourceFrom, requestLoginValue);
            MobclickAgent.onEvent(activity, pay, hashMap);
        } else {
            activity.showPaymentDialog();
        }
    }
}
