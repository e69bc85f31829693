/*
 * Click handler that opens CustomizedDrinkActivity for the given drink type, passing the type as
 * the EXTRA_KEY_CUSTOMIZED_DRINK extra. When the view's context is an Activity, it also switches
 * the transition to right-to-left slides.
 */
package app.drink.switchview;

import com.calvidex.waterreminder.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.dialog.NewTaskIntent;
import com.calvidex.waterreminder.data.bean.DrinkType;
import com.calvidex.waterreminder.main.view.switchdrinkview.CustomizedDrinkActivity;
import com.calvidex.waterreminder.main.view.switchdrinkview.SwitchDrinkView;

import kotlin.jvm.internal.Intrinsics;

public final class StartCustomizedDrinkClickListener implements View.OnClickListener {

    public final SwitchDrinkView drinkView;
    public final DrinkType drinkType;

    public StartCustomizedDrinkClickListener(SwitchDrinkView drinkView, DrinkType drinkType) {
        this.drinkView = drinkView;
        this.drinkType = drinkType;
    }

    @Override
    public final void onClick(View it) {
        // The view is held as a FrameLayout, so SwitchDrinkView extends FrameLayout; only view
        // methods are needed here.
        FrameLayout view = drinkView;
        DrinkType type = drinkType;
        Intrinsics.checkNotNullParameter(view, "this$0");
        Intrinsics.checkNotNullParameter(type, "$drinkType");

        Context context = view.getContext();
        Context context2 = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        context.startActivity(
                new NewTaskIntent(context2, CustomizedDrinkActivity.class)
                        .putExtra("EXTRA_KEY_CUSTOMIZED_DRINK", type));
        // overridePendingTransition must come right after startActivity to affect that launch. A
        // context that is not an Activity skips it, and the default animation plays.
        Context hostContext = view.getContext();
        Activity activity = hostContext instanceof Activity ? (Activity) hostContext : null;
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
