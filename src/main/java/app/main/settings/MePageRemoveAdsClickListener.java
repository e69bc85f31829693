/*
 * Click handler on the Me page that opens the remove-ads screen through RemoveAdsActivity.start
 * with the source tag me_page. That tag keeps this entry apart from the me_page_top one.
 */
package app.main.settings;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public final class MePageRemoveAdsClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public MePageRemoveAdsClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.fragment.activity;
        RemoveAdsActivity.start(mainActivity, "me_page");
    }
}
