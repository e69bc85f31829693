/*
 * Handles the dialog's leave button: it runs the caller's leave callback first, then dismisses the
 * dialog, whose dismiss listener cancels the animation, and logs remove_ads_back_alert with the
 * value leave.
 */
package app.removead.anim;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public final class LeaveClickListener implements View.OnClickListener {

    public final BackAlertDialog dialog;

    public LeaveClickListener(BackAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        final BackAlertDialog dialog = this.dialog;
        dialog.leaveListener.invoke();
        dialog.dismiss();
        Context context = dialog.getContext();
        MobclickAgent.onEvent(context, "remove_ads_back_alert", "leave");
    }
}
