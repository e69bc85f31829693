/*
 * Click handler that finishes the FAQActivity it holds and so closes that page; a null activity
 * makes the click throw from the not-null check.
 */
package app.main.settings;

import android.view.View;

import com.calvidex.waterreminder.main.me.FAQActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * 实现“常见问题”页的关闭按钮事件监听
 */
@SuppressWarnings("all")
public final class FaqCloseListener implements View.OnClickListener {
    public final FAQActivity activity;

    public FaqCloseListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        FAQActivity activity = this.activity;
        int defaultCode = FAQActivity.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }
}
