/*
 * Handles the dialog's continue button: it runs the caller's confirm callback, dismisses the
 * dialog (which stops its animation) and logs a remove_ads_back_alert event with the value
 * continue.
 */
package app.removead.anim;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public final class ContinueClickListener implements View.OnClickListener {

    public final BackAlertDialog dialog;

    public ContinueClickListener(BackAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final BackAlertDialog dialog = this.dialog;
        dialog.confirmListener.invoke();
        dialog.dismiss();
        Context context = dialog.getContext();
        MobclickAgent.onEvent(context, "remove_ads_back_alert", "continue");
    }


}
