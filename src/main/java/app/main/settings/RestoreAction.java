/*
 * Runs when a restore is confirmed on the Me tab. It shows a hint dialog on the fragment's
 * activity. For a signed-in user who is not a guest, it requests an STS token, and the result goes
 * through a QueryResultDispatcher to a RestoreDialogCallback. Everyone else goes straight to that
 * callback's failure path.
 */
package app.main.settings;

import com.calvidex.waterreminder.main.MainActivity;

import app.core.BaseActivity;
import app.drink.data.QueryResultDispatcher;
import app.account.UserManager;
import app.account.StsTokenCallback;
import app.guide.dialog.NotificationHintDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 确认恢复后显示提示框并发起恢复的动作
 */
@SuppressWarnings("all")
public final class RestoreAction extends Lambda implements Function0 {
    public final MeFragment fragment;

    public RestoreAction(MeFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        MainActivity activity = this.fragment.activity;
        // An activity that was never set throws UninitializedPropertyAccessException, here and at
        // each read below.
        if (activity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // 显示提示框
        NotificationHintDialog dialog = new NotificationHintDialog(activity, false);
        BaseActivity activity2 = this.fragment.activity;
        if (activity2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        activity2.showDialog(dialog);

        MeFragment fragment = this.fragment;
        MainActivity activity3 = fragment.activity;
        if (activity3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        RestoreDialogCallback listener = new RestoreDialogCallback(fragment, dialog);
        // 满足登录状态时发起异步请求，否则直接结束
        if (UserManager.isLoggedIn() && !UserManager.isGuest()) {
            // The dispatcher receives both the activity and the callback, and the token callback
            // hands its result to that dispatcher.
            UserManager.getService().stsToken().enqueue(new StsTokenCallback(new QueryResultDispatcher(activity3, listener)));
        } else {
            // Signed-out users and guests still reach the callback, through onFailure, which is
            // also given the dialog shown above.
            listener.onFailure();
        }
        return Unit.INSTANCE;
    }
}
