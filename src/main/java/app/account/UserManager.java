/*
 * The signed-in user and the membership. Membership is the stored flag MMKV_IS_MEMBER_USER (default
 * false); it is set only from what the account server or a payment says. The account server's base URL
 * is the system property account.url.
 */
package app.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.core.AppContextHolder;
import app.main.core.session.SessionStore;
import app.pay.AlipayTask;
import app.wxapi.WxPayData;
import app.wxapi.WxPayEntryActivity;

import com.calvidex.waterreminder.R;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The signed-in user lives in the static userInfo, and its stored copy is under MMKV_USER_INFO;
 * saveUserInfo rewrites both together and also recomputes the member flag.
 */
public final class UserManager {
    public static final UserManager INSTANCE = new UserManager();
    /**
     * Created only on first access; tasks submitted to it run one after another on its single
     * thread.
     */
    public static final Lazy<ExecutorService> backupExecutor = LazyKt.lazy(Executors::newSingleThreadExecutor);
    /**
     * Read once when the class loads; after that only saveUserInfo replaces it.
     */
    public static UserInfo userInfo = loadUserInfo();
    /**
     * Cached together with serviceUrl, so getService can tell when the configured URL has changed.
     */
    private static AccountService service;
    private static String serviceUrl;

    private static MMKV store() {
        // Opened in multi-process mode, so the stored user and member flag are shared by the app's
        // processes.
        return MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
    }

    private static UserInfo loadUserInfo() {
        // With nothing stored, the default "" makes Gson return null. The blank user (userId 0,
        // loginType 0, memberType 0) then stands in, and the constructor turns its null nickname
        // and avatarUrl into "".
        UserInfo saved = new Gson().fromJson(store().getString("MMKV_USER_INFO", ""), UserInfo.class);
        return saved != null ? saved : new UserInfo(0, null, 0, null, 0, 0L, 0L, 127);
    }

    public static synchronized AccountService getService() {
        String url = System.getProperty("account.url", "https://account.example/");
        // The property is read on every call. The service is rebuilt on first use, or when the
        // property's value differs from the one it was built with.
        if (service == null || !url.equals(serviceUrl)) {
            Handler main = new Handler(Looper.getMainLooper());
            // The token is read per request, not when the client is built, so a token set later by
            // the sign-in callback is sent without a rebuild.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                    chain.request().newBuilder().header("Cookie", SessionStore.INSTANCE.getToken()).build())).build();
            // Callbacks are posted to the main looper, so the Toasts and EventBus posts in the
            // callbacks below run on the main thread.
            service = new Retrofit.Builder().baseUrl(url).client(client).callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(AccountService.class);
            serviceUrl = url;
        }
        return service;
    }

    public static boolean readMemberFlag() {
        return store().getBoolean("MMKV_IS_MEMBER_USER", false);
    }

    public static boolean isMember() {
        return readMemberFlag();
    }

    public static boolean isNotMember() {
        return !readMemberFlag();
    }

    public static boolean isLoggedIn() {
        // Signed-in state depends only on the session token, not on the cached userInfo.
        return !SessionStore.INSTANCE.getToken().isEmpty();
    }

    public static boolean isGuest() {
        // The blank signed-out user also counts as a guest, because its loginType is 0.
        return userInfo.loginType == 0;
    }

    /** Keeps the user and whether the user is a member now (lifetime, or not yet expired). */
    public static void saveUserInfo(UserInfo info) {
        userInfo = info;
        store().putString("MMKV_USER_INFO", new Gson().toJson(info));
        // The flag is fixed at save time and does not flip when the date later passes. For
        // example, memberType 2 with an expiry one day ago stores false, and memberType 1 stores
        // true whatever the date.
        store().putBoolean("MMKV_IS_MEMBER_USER",
                info.memberType == 1 || (info.memberType == 2 && info.memberExpiredDate > System.currentTimeMillis()));
    }

    public static void refreshUserInfo() {
        // Without a token there is no request at all.
        if (!isLoggedIn()) {
            return;
        }
        getService().userInfo().enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                // A failed or empty response leaves the cached user unchanged and posts no event.
                if (response.isSuccessful() && response.body() != null) {
                    saveUserInfo(response.body());
                    EventBus.getDefault().post(new UserChangedEvent());
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
            }
        });
    }

    /** payWay 0 = WeChat Pay, 1 = Alipay; memberType 0 = lifetime, 1/2/3 = one/three/twelve months. */
    public static void buyMember(Activity activity, String from, int memberType, int payWay) {
        // Created for both pay ways, because the WeChat branch of the order callback sends through
        // it.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, AppContextHolder.getConfig().getWeChatAppId());
        // Only WeChat Pay is blocked by a missing WeChat app; Alipay goes on.
        if (payWay == 0 && !wxapi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.you_device_not_install_weixin, Toast.LENGTH_LONG).show();
            return;
        }
        WxPayEntryActivity.payEventKey = from;
        // These fields are static, so each order overwrites the values a previous one left.
        WxPayEntryActivity.memberType = memberType;
        getService().order(memberType, payWay, from).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A non-success or empty answer becomes an IOException and goes through the
                    // same failure toast, which reads for example "HTTP 500".
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String order = response.body().string();
                    if (payWay == 1) {
                        // The Alipay task runs on its own thread rather than on the main thread
                        // this callback runs on.
                        new Thread(new AlipayTask(activity, order, memberType)).start();
                        return;
                    }
                    WxPayData data = new Gson().fromJson(order, WxPayData.class);
                    PayReq req = new PayReq();
                    req.appId = data.appId;
                    req.partnerId = data.partnerId;
                    req.prepayId = data.prepayId;
                    req.packageValue = data.packageValue;
                    req.nonceStr = data.nonceStr;
                    // The JSON's timeStamp is turned into text because PayReq keeps its timeStamp
                    // as a String.
                    req.timeStamp = String.valueOf(data.timeStamp);
                    req.sign = data.sign;
                    wxapi.sendReq(req);
                } catch (IOException e) {
                    // Reading the body and the status check both end here, so the user sees one
                    // failure toast either way.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // For a server refusal, the message shown is the "HTTP <code>" text built above.
                Toast.makeText(activity, activity.getString(R.string.weixin_pay_fail, t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });
    }
}
