/*
 * Click handler for the unlock dialog's close button. It dismisses the dialog, then reports an
 * analytics event with id unlock_drink_alert_action and value close, using the dialog's context.
 */
package app.drink.switchview;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final UnlockDrinkDialog dialog;

    public CloseDialogClickListener(UnlockDrinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        UnlockDrinkDialog unlockDialog = dialog;
        Intrinsics.checkNotNullParameter(unlockDialog, "this$0");

        // The context is read after dismiss. A Dialog keeps the context it was built with, so the
        // event still has one to report with.
        unlockDialog.dismiss();
        Context context = unlockDialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("unlock_drink_alert_action", "eventId");
        Intrinsics.checkNotNullParameter("close", "eventValue");
        MobclickAgent.onEvent(context, "unlock_drink_alert_action", "close");
    }
}
