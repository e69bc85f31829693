/*
 * Receives WeChat SDK callbacks for login authorization and message sharing, reacts to the result,
 * then closes itself. On creation or on a new intent it builds an IWXAPI for the configured app id
 * and hands the intent to handleIntent, which calls back onReq or onResp on this activity. onResp
 * branches first on success versus failure, then on the response type. A matching authorization
 * either sends its code to the weixinLogin service or, on failure, shows a toast and logs an
 * analytics event. A share whose transaction starts with "101" shows a toast, and on success also
 * posts ShareSuccessEvent.
 */
package app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import app.account.ShareSuccessEvent;
import app.account.UserManager;
import app.account.WeixinLoginCallback;
import app.core.BaseActivity;
import app.core.AppContextHolder;

import com.calvidex.waterreminder.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * @Description: 微信回调，用于分享，登录
 */
public class WxEntryActivity extends BaseActivity implements IWXAPIEventHandler  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppContextHolder.Companion.getContext(), AppContextHolder.Companion.getConfig().getWeChatAppId());
        wxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppContextHolder.Companion.getContext(), AppContextHolder.Companion.getConfig().getWeChatAppId());
        // The new intent is passed directly because getIntent() would still return the one the
        // activity was started with.
        wxapi.handleIntent(intent,this);
    }

    /**
     * Requests sent from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.errCode== BaseResp.ErrCode.ERR_OK ) {
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp baseReq=(SendAuth.Resp)resp;
                // Intrinsics.areEqual is null-safe equality, so an authorization whose state
                // differs from WxConstants.loginState is dropped, and the activity still finishes
                // below.
                if(Intrinsics.areEqual( baseReq.state, WxConstants.loginState)) {
                    // The returned code is sent through the weixinLogin call, and its outcome is
                    // handled by WeixinLoginCallback rather than here.
                    UserManager.getService().weixinLogin(baseReq.code).enqueue(new WeixinLoginCallback());
                }
            }

            else if (resp instanceof SendMessageToWX.Resp){
                SendMessageToWX.Resp baseReq=(SendMessageToWX.Resp)resp;
                // Only transactions with the case-sensitive prefix "101" are treated as shares to
                // report; for example "101abc" matches while "102abc" falls through silently.
                if( kotlin.text.StringsKt.startsWith(baseReq.transaction, "101", false)) {
                    Toast.makeText(this, AppContextHolder.Companion.getContext().getString(R.string.weixin_share_success), Toast.LENGTH_SHORT).show();
                    ShareSuccessEvent shareSuccessEvent = new ShareSuccessEvent();
                    // Subscribers on the default EventBus learn of the share through this event.
                    EventBus.getDefault().post(shareSuccessEvent);
                }
            }

        }
        else {
            // 分享或者授权失败
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp baseReq=(SendAuth.Resp)resp;
                if(Intrinsics.areEqual( baseReq.state , WxConstants.loginState)) {
                    Toast.makeText(this, AppContextHolder.Companion.getContext().getString(R.string.weixin_login_fail), Toast.LENGTH_LONG).show();
                    String failType = "failed_enter_activity";
                    Intrinsics.checkParameterIsNotNull("weixin","eventId");
                    Intrinsics.checkParameterIsNotNull("login","eventKey");
                    Intrinsics.checkParameterIsNotNull(failType, "eventValue");
                    // The analytics event is logged under id "weixin" with the single entry login
                    // -> failed_enter_activity.
                    HashMap<String, String> eventMap = new HashMap<>();
                    eventMap.put("login", failType);
                    MobclickAgent.onEvent(this, "weixin", eventMap);
                }
            }
            else if (resp instanceof SendMessageToWX.Resp){
                SendMessageToWX.Resp baseReq=(SendMessageToWX.Resp)resp;
                // The same "101" prefix rule applies to failures; other failed shares close
                // without a message.
                if( kotlin.text.StringsKt.startsWith(baseReq.transaction, "101", false)) {
                    Toast.makeText(this, AppContextHolder.Companion.getContext().getString(R.string.weixin_share_fail), Toast.LENGTH_LONG).show();
                }
            }
        }
        // Reached on every response path, so the activity never stays on screen after handling a
        // callback.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the activity, yet the event is still dispatched normally.
        finish();
        return super.dispatchTouchEvent(ev);
    }

}
