/*
 * Handles the settings action in the unlock reminder dialog. It opens MainActivity with an extra
 * naming this button as the entry point, then dismisses the dialog. It works like the drink button
 * but goes to a different activity and sends a different extra value.
 */
package app.remind.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.remind.ui.ExternalUnlockRemindActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockAlertSettingClickListener implements View.OnClickListener {

    public final ExternalUnlockRemindActivity activity;
    public final ExternalUnlockRemindActivity.UnlockDialog dialog;

    public final void onClick(View view) {
        Activity activity = this.activity;
        AlertDialog dialog = this.dialog;

        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "this$1");

        Intent startIntent = new Intent(activity, MainActivity.class);
        // The extra value is what MainActivity can compare against to learn that it was opened
        // from the unlock alert's settings button.
        startIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_SETTING");
        // NEW_TASK | SINGLE_TOP | CLEAR_TOP
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivity(startIntent);
        // Dismissing after the start call lets the dialog close as the main screen opens.
        dialog.dismiss();
    }

    public UnlockAlertSettingClickListener(ExternalUnlockRemindActivity externalUnlockRemindActivity, ExternalUnlockRemindActivity.UnlockDialog unlockDialog) {
        this.activity = externalUnlockRemindActivity;
        this.dialog = unlockDialog;
    }
}
