/*
 * Handles the reminder dialog's decline button: it runs the dialog's close callback, dismisses the
 * dialog and records a calendar_disable setting event.
 */
package app.setting.ui;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class ReminderDeclineClickListener implements View.OnClickListener {
    public final ReminderDialog dialog;

    public ReminderDeclineClickListener(ReminderDialog reminderDialog) {
        this.dialog = reminderDialog;
    }

    @Override
    public final void onClick(View view) {
        ReminderDialog dialog = this.dialog;
        // The callback runs before dismissal, so the dialog is still showing while it runs.
        dialog.closeListener.invoke();
        dialog.dismiss();
        Context context = dialog.getContext();
        HashMap<String, String> map = new HashMap<>();
        map.put("reminder", "calendar_disable");
        MobclickAgent.onEvent(context, "setting", map);
    }
}
