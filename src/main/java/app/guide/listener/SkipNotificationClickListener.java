/*
 * Leaves the notification guide without turning on calendar reminders. The tap returns to the main
 * screen through the activity and then logs a calendar analytics event with the value skip. No
 * permission request is made and no stored setting is touched.
 */
package app.guide.listener;

import android.view.View;

import com.calvidex.waterreminder.module.guide.EnableNotificationGuideActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class SkipNotificationClickListener implements View.OnClickListener {
    public final EnableNotificationGuideActivity activity;


    public SkipNotificationClickListener(EnableNotificationGuideActivity enableNotificationGuideActivity) {
        this.activity = enableNotificationGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = EnableNotificationGuideActivity.DEFAULT_REQUEST_CODE;
        EnableNotificationGuideActivity enableNotificationGuideActivity = this.activity;

        Intrinsics.checkNotNullParameter(enableNotificationGuideActivity, "this$0");
        // Navigation runs before logging. The event uses the same calendar id as the enable button
        // and is told apart only by the skip value.
        enableNotificationGuideActivity.returnToMain();


        Intrinsics.checkNotNullParameter(enableNotificationGuideActivity, "context");
        Intrinsics.checkNotNullParameter("calendar", "eventId");
        Intrinsics.checkNotNullParameter("skip", "eventValue");

        MobclickAgent.onEvent(
                enableNotificationGuideActivity,
                "calendar",
                "skip"
        );
    }

}
