/*
 * Click handler on the FAQ screen that opens the remove-ads screen, with the intent tagged by the
 * extra from=faq.
 */
package app.main.settings;

import com.calvidex.waterreminder.R;
import android.app.Activity;
import android.view.View;

import app.policy.ActivityIntent;

import com.calvidex.waterreminder.main.me.FAQActivity;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public final class FaqRemoveAdsClickListener implements View.OnClickListener {
    public final FAQActivity activity;

    public FaqRemoveAdsClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        activity.startActivity(new ActivityIntent(activity, RemoveAdsActivity.class).putExtra("from", "faq"));
        // This must follow startActivity, because overridePendingTransition applies the given
        // enter and exit animation resources to the transition that was just started.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
