/*
 * Handles the drink action in the unlock reminder dialog. It opens SplashActivity with an extra
 * marking that the launch came from this button, then dismisses the dialog. The extra key and
 * value let the launched screen tell this entry point apart from others, such as the settings
 * button.
 */
package app.remind.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calvidex.waterreminder.SplashActivity;
import com.calvidex.waterreminder.module.remind.ui.ExternalUnlockRemindActivity;

import kotlin.jvm.internal.Intrinsics;

public final class UnlockAlertDrinkClickListener implements View.OnClickListener {

    public final ExternalUnlockRemindActivity activity;
    public final ExternalUnlockRemindActivity.UnlockDialog dialog;

    @Override
    public final void onClick(View view) {
        Activity context = this.activity;
        AlertDialog dialog = this.dialog;

        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(dialog, "this$1");

        Intent startIntent = new Intent(context, SplashActivity.class);
        // The receiving screen reads "EXTRA_KEY_START_FROM", so both strings must match what it
        // compares against.
        startIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_UNLOCK_ALERT_CLICKED_DRINK");
        // NEW_TASK | SINGLE_TOP | CLEAR_TOP
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(startIntent);
        // The dialog is dismissed after the launch call, so it closes whether or not the new
        // screen shows at once.
        dialog.dismiss();
    }

    public UnlockAlertDrinkClickListener(ExternalUnlockRemindActivity externalUnlockRemindActivity, ExternalUnlockRemindActivity.UnlockDialog unlockDialog) {
        this.activity = externalUnlockRemindActivity;
        this.dialog = unlockDialog;
    }
}
