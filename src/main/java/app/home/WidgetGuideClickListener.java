/*
 * Opens the widget guide screen from the home page, first logging an analytics event for the
 * click.
 */
package app.home;

import android.view.View;

import app.dialog.NewTaskIntent;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.module.widget.WidgetGuideActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetGuideClickListener implements View.OnClickListener {
    public final HomeFragment owner;

    public WidgetGuideClickListener(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment homeFragment = this.owner;
        int i = HomeFragment.ZERO;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        // A click while the fragment is not attached to its activity fails here.
        MainActivity mainActivity = (MainActivity) homeFragment.getActivity();
        if (mainActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // The event is sent before navigation, so it is recorded even if starting the activity
        // fails.
        MobclickAgent.onEvent(mainActivity, "home_page_action", "widget_entrance_clicked");
        // The field is read and checked again rather than reusing mainActivity.
        MainActivity mainActivity2 = (MainActivity) homeFragment.getActivity();
        if (mainActivity2 != null) {
            homeFragment.startActivity(new NewTaskIntent(mainActivity2, WidgetGuideActivity.class));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }
}
