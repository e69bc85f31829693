/*
 * Zero-argument Kotlin function, shared through INSTANCE, that logs the user out. It asks the
 * server API to unregister, overwrites the saved user with a blank UserInfo, empties the session
 * cookie and posts a UserChangedEvent so screens showing the user redraw.
 */
package app.main.settings;

import app.account.UnregisterCallback;
import app.account.UserInfo;
import app.account.UserChangedEvent;
import app.account.UserManager;
import app.main.core.session.SessionStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

public final class ResetDataAction extends Lambda implements Function0 {
    public static final ResetDataAction INSTANCE = new ResetDataAction();

    @Override
    public Object invoke() {
        UserManager.getService().unregister().enqueue(new UnregisterCallback());
        UserManager.saveUserInfo(new UserInfo(0, null, 0, null, 0, 0L, 0L, 127));
        SessionStore.INSTANCE.setToken("");
        EventBus.getDefault().post(new UserChangedEvent());
        return Unit.INSTANCE;
    }

    public ResetDataAction() {
        // The 0 passed to Lambda is the function's arity, which matches Function0.
        super(0);
    }
}
