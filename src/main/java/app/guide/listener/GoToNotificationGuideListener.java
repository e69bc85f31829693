/*
 * Moves from the hydrate plan screen to the notification guide using the default window
 * transition. It starts EnableNotificationGuideActivity through a NewTaskIntent and then finishes
 * the plan screen.
 */
package app.guide.listener;

import android.view.View;

import app.dialog.NewTaskIntent;

import com.calvidex.waterreminder.module.guide.EnableNotificationGuideActivity;
import com.calvidex.waterreminder.module.guide.GenerateHydratePlanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GoToNotificationGuideListener implements View.OnClickListener {
    public final GenerateHydratePlanActivity activity;


    public GoToNotificationGuideListener(GenerateHydratePlanActivity generateHydratePlanActivity) {
        this.activity = generateHydratePlanActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = GenerateHydratePlanActivity.UNSET_VALUE;
        GenerateHydratePlanActivity generateHydratePlanActivity = this.activity;

        Intrinsics.checkNotNullParameter(generateHydratePlanActivity, "this$0");
        generateHydratePlanActivity.startActivity(new NewTaskIntent(generateHydratePlanActivity, EnableNotificationGuideActivity.class));
        // Finishing after the launch removes the plan screen, so going back from the notification
        // guide does not return to it.
        generateHydratePlanActivity.finish();
    }

}
