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

        Intrinsics.e(enableNotificationGuideActivity, "this$0");
        enableNotificationGuideActivity.returnToMain();


        Intrinsics.e(enableNotificationGuideActivity, "context");
        Intrinsics.e("calendar", "eventId");
        Intrinsics.e("skip", "eventValue");

        MobclickAgent.onEvent(
                enableNotificationGuideActivity,
                "calendar",
                "skip"
        );
    }

}
