/*
 * Routes a click by login state, read from UserManager at click time, so the same listener changes
 * behavior after login without being rebuilt. A logged-in user is sent to MoreActivity, and a
 * "more_clicked" setting event is logged. Otherwise a LoginPromptDialog is shown, and a
 * "login_clicked" event is tracked under "settings_fragment".
 */
package app.main.settings;

import android.view.View;

import com.calvidex.waterreminder.main.MainActivity;
import com.calvidex.waterreminder.main.me.MoreActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.core.BaseActivity;
import app.account.UserManager;
import app.dialog.NewTaskIntent;
import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

public final class MoreOrLoginListener implements View.OnClickListener {
    public final MeFragment fragment;

    public MoreOrLoginListener(MeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MeFragment fragment = this.fragment;
        int defaultIndex = MeFragment.DEFAULT_INDEX;
        UserManager userManager = UserManager.INSTANCE;
        if (UserManager.isLoggedIn()) {
            MainActivity activity = fragment.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // MoreActivity is started from the fragment through a NewTaskIntent; the analytics
            // event is sent only after the start call returns.
            fragment.startActivity(new NewTaskIntent(activity, MoreActivity.class));
            MainActivity eventContext = fragment.activity;
            if (eventContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            HashMap<String, String> eventMap = new HashMap<>();
            eventMap.put("user", "more_clicked");
            MobclickAgent.onEvent(eventContext, "setting", eventMap);
        } else {
            MainActivity activity = fragment.activity;
            if (activity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // The prompt dialog is built on the fragment's activity and shown through
            // BaseActivity.showDialog, like the other dialogs in these settings.
            LoginPromptDialog dialog = new LoginPromptDialog(activity);
            BaseActivity baseActivity = fragment.activity;
            if (baseActivity == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            baseActivity.showDialog(dialog);
            MainActivity eventContext = fragment.activity;
            if (eventContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
            // The login attempt is reported through AppUtils.trackEvent rather than a direct
            // MobclickAgent call, using the settings_fragment id and the login_clicked value.
            AppUtils.trackEvent(eventContext, "context", "settings_fragment", "eventId", "login_clicked", "eventValue",
                    eventContext, "settings_fragment", "login_clicked");
        }
    }
}
