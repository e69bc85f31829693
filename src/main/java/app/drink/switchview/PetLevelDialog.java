package app.drink.switchview;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/** "Upgrade" of the locked-drink dialog: closes it and runs its upgrade action. */
public final class PetLevelDialog implements View.OnClickListener {
    public final UnlockDrinkDialog dialog;

    public PetLevelDialog(UnlockDrinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
        dialog.upgradeListener.invoke();
        MobclickAgent.onEvent(dialog.getContext(), "unlock_drink_alert_action", "upgrade");
    }
}
