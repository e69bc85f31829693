/*
 * Routes a click to HBWebViewActivity.onBackPressed, so the view acts like the system back key for
 * that activity.
 */
package app.policy;

import android.view.View;

import com.calvidex.cnframework.common.HBWebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class BackListener implements View.OnClickListener {
    public final HBWebViewActivity activity;

    public BackListener(final HBWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        HBWebViewActivity webviewActivity = this.activity;
        int state = HBWebViewActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(webviewActivity, "this$0");
        // Delegates fully; the activity's own onBackPressed decides what happens.
        webviewActivity.onBackPressed();
    }
}
