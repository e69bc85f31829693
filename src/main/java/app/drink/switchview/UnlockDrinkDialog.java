/*
 * Dialog shown by DrinkTypeClickListener when a non-member taps a locked drink type. It shows the
 * type's icon, closes through CloseDialogClickListener and sends a tap on the upgrade text to
 * PetLevelDialog. It logs an analytics view event from onCreate.
 */
package app.drink.switchview;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.BaseDialog;
import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class UnlockDrinkDialog extends BaseDialog {
    public final DrinkType drinkType;
    /**
     * Upgrade callback supplied by the caller. DrinkTypeClickListener passes an UnlockDrinkAction
     * here.
     */
    public final Function0<Unit> upgradeListener;

    public UnlockDrinkDialog(Context context, DrinkType drinkType, Function0<Unit> upgradeListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(drinkType, "drinkType");
        Intrinsics.checkNotNullParameter(upgradeListener, "upgradeListener");

        this.drinkType = drinkType;
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, since findViewById on a dialog searches
        // the content set on it.
        setContentView(R.layout.dialog_unlock_drink);
        AppCompatImageView drinkTypeImageView = (AppCompatImageView) findViewById(R.id.drinkTypeImageView);
        DrinkType drinkType = this.drinkType;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        drinkTypeImageView.setImageDrawable(drinkType.getIconSvgDrawable(context));

        ((AppCompatImageView)findViewById(R.id.closeButton)).setOnClickListener(new CloseDialogClickListener(this));
        ((TextView)findViewById(R.id.upgradeUnlockTextView)).setOnClickListener(new PetLevelDialog(this));
        // The view event is sent from onCreate, which a Dialog runs once when it is first shown.
        // Showing the same instance again does not log a second event.
        Context context2 = getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter("unlock_drink_alert_viewed", "eventId");
        Intrinsics.checkNotNullParameter("unlock_drink_alert_viewed", "eventValue");
        MobclickAgent.onEvent(context2, "unlock_drink_alert_viewed", "unlock_drink_alert_viewed");
    }
}
