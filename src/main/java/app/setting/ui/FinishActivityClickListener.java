/*
 * Finishes the web view screen passed to the constructor when the view it is attached to is
 * clicked; nothing is saved or changed before it closes.
 */
package app.setting.ui;

import android.app.Activity;
import android.view.View;

import com.calvidex.waterreminder.main.me.setting.CommonWebViewActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final CommonWebViewActivity activity;

    public FinishActivityClickListener(CommonWebViewActivity commonWebViewActivity) {
        this.activity = commonWebViewActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.finish();
    }
}
