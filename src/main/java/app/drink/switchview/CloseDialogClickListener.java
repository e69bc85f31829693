package app.drink.switchview;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import d.p.b.Intrinsics;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final UnlockDrinkDialog dialog;

    public CloseDialogClickListener(UnlockDrinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        UnlockDrinkDialog unlockDialog = dialog;
        Intrinsics.e(unlockDialog, "this$0");

        unlockDialog.dismiss();
        Context context = unlockDialog.getContext();
        Intrinsics.d(context, "context");
        Intrinsics.e(context, "context");
        Intrinsics.e("unlock_drink_alert_action", "eventId");
        Intrinsics.e("close", "eventValue");
        MobclickAgent.onEvent(context, "unlock_drink_alert_action", "close");
    }
}
