/* Answer to the WeChat sign-in: keeps the session and the user, or says the sign-in failed. */
package app.account;

import android.content.Context;
import android.widget.Toast;

import app.core.AppContextHolder;
import app.main.core.session.SessionStore;

import com.calvidex.waterreminder.R;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WeixinLoginCallback implements Callback<UserInfo> {
    @Override
    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
        // The Set-Cookie value becomes the session token, which getService's interceptor sends
        // back as the Cookie header.
        String session = response.headers().get("Set-Cookie");
        // A success without the header still counts as failure, so no user is kept without a
        // session.
        if (!response.isSuccessful() || response.body() == null || session == null) {
            // The throwable is null here; onFailure never reads it.
            onFailure(call, null);
            return;
        }
        // The token is stored before the user and the event, so isLoggedIn is already true for
        // UserChangedEvent subscribers.
        SessionStore.INSTANCE.setToken(session);
        UserManager.saveUserInfo(response.body());
        EventBus.getDefault().post(new UserChangedEvent());
    }

    @Override
    public void onFailure(Call<UserInfo> call, Throwable t) {
        // The application context is used because this callback holds no activity.
        Context context = AppContextHolder.getContext();
        Toast.makeText(context, context.getString(R.string.weixin_login_fail), Toast.LENGTH_LONG).show();
    }
}
