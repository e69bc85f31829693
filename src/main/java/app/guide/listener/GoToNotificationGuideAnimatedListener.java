/*
 * Moves from the hydrate plan screen to the notification guide with a vertical slide. It starts
 * EnableNotificationGuideActivity through a NewTaskIntent, replaces the default window transition,
 * and finishes the plan screen so it is not left behind.
 */
package app.guide.listener;

import android.view.View;

import app.dialog.NewTaskIntent;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.module.guide.EnableNotificationGuideActivity;
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GoToNotificationGuideAnimatedListener implements View.OnClickListener {
    public final GenerateHydratePlanActivity activity;


    public GoToNotificationGuideAnimatedListener(GenerateHydratePlanActivity generateHydratePlanActivity) {
        this.activity = generateHydratePlanActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = GenerateHydratePlanActivity.UNSET_VALUE;
        GenerateHydratePlanActivity generateHydratePlanActivity = this.activity;

        Intrinsics.checkNotNullParameter(generateHydratePlanActivity, "this$0");
        generateHydratePlanActivity.startActivity(new NewTaskIntent(generateHydratePlanActivity, EnableNotificationGuideActivity.class));
        // This call must directly follow startActivity so the custom enter and exit animations
        // apply to this launch.
        generateHydratePlanActivity.overridePendingTransition(R.anim.vertical_enter, R.anim.vertical_exit);
        generateHydratePlanActivity.finish();
    }

}
