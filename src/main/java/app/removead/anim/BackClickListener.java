/*
 * Routes a click on the page's back control to the activity's onBackPressed, so it takes the same
 * path as the system back key.
 */
package app.removead.anim;

import android.view.View;

import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public final class BackClickListener implements View.OnClickListener {

    public final RemoveAdsActivity activity;

    public BackClickListener(RemoveAdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final RemoveAdsActivity activity = this.activity;
        String sourceFrom = RemoveAdsActivity.sourceFrom;

        activity.onBackPressed();
    }

}
