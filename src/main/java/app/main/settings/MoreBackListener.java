/*
 * Finishes the MoreActivity given at construction whenever the view it listens to is clicked.
 */
package app.main.settings;

import android.app.Activity;
import android.view.View;

import com.calvidex.waterreminder.main.me.MoreActivity;

public final class MoreBackListener implements View.OnClickListener {
    public final MoreActivity activity;

    public MoreBackListener(MoreActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity host = this.activity;
        int defaultIndex = MoreActivity.defaultIndex;
        host.finish();
    }
}
