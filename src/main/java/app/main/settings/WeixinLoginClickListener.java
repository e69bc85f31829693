/*
 * Handles the WeChat login button in LoginPromptDialog. A click shows a logging-in toast, closes
 * the dialog, and then builds and registers a WeChat API client with the configured app id. If the
 * WeChat app is installed, it sends a SendAuth request with scope snsapi_userinfo and a fresh
 * state stored in WxConstants.loginState. Otherwise it shows a not-installed toast and reports
 * failed_no_weixin. A "clicked" event is reported in both cases.
 */
package app.main.settings;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.calvidex.waterreminder.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import app.core.AppContextHolder;
import app.wxapi.WxConstants;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 实现微信登录弹窗点击时的事件监听
 */
@SuppressWarnings("all")
public final class WeixinLoginClickListener implements View.OnClickListener {
    /**
     * Supplies the Context for the toasts, the API client check and analytics, and is dismissed on
     * every click.
     */
    public final LoginPromptDialog dialog;

    public WeixinLoginClickListener(LoginPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        LoginPromptDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        Toast.makeText(dialog.getContext(), dialog.getContext().getResources().getString(R.string.logging_in), Toast.LENGTH_SHORT).show();

        // 关闭提示框
        dialog.dismiss();

        Context context = dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        Intrinsics.checkNotNullParameter(context, "context");
        AppContextHolder.AppContext appContext = AppContextHolder.Companion;
        IWXAPI createWXAPI = WXAPIFactory.createWXAPI(appContext.getContext(), appContext.getConfig().getWeChatAppId());
        Intrinsics.checkNotNullExpressionValue(createWXAPI, "createWXAPI(HBApplication.context, HBApplication.config.wxAppId)");
        // The app id is registered with the SDK before any request is sent.
        createWXAPI.registerApp(appContext.getConfig().getWeChatAppId());
        IWXAPI createWXAPI2 = WXAPIFactory.createWXAPI(appContext.getContext(), appContext.getConfig().getWeChatAppId());
        Intrinsics.checkNotNullExpressionValue(createWXAPI2, "createWXAPI(HBApplication.context, HBApplication.config.wxAppId)");

        if (createWXAPI2.isWXAppInstalled()) {
            // 如果微信已经安装，调起微信登录
            StringBuilder sb = new StringBuilder();
            sb.append("wx_login_state_");
            sb.append(System.currentTimeMillis());
            // The state is "wx_login_state_" followed by the current millisecond count. It is
            // saved in the shared WxConstants.loginState field and sent with the request, and each
            // click replaces it.
            WxConstants.loginState = sb.toString();
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for the user's basic profile rather than only an openid.
            req.scope = "snsapi_userinfo";
            req.state = WxConstants.loginState;
            IWXAPI createWXAPI3 = WXAPIFactory.createWXAPI(appContext.getContext(), appContext.getConfig().getWeChatAppId());
            Intrinsics.checkNotNullExpressionValue(createWXAPI3, "createWXAPI(HBApplication.context, HBApplication.config.wxAppId)");
            createWXAPI3.sendReq(req);
        } else {
            // 如果微信没有安装，提示用户
            Toast.makeText(context, context.getString(R.string.you_device_not_install_weixin), Toast.LENGTH_LONG).show();
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter("weixin", "eventId");
            Intrinsics.checkNotNullParameter("login", "eventKey");
            Intrinsics.checkNotNullParameter("failed_no_weixin", "eventValue");
            HashMap<String, String> map = new HashMap<>();
            map.put("login", "failed_no_weixin");
            // Reported under event id "weixin" with the map login=failed_no_weixin; the clicked
            // event below is still sent after it.
            MobclickAgent.onEvent(context, "weixin", map);
        }

        // 事件上报
        Context context2 = this.dialog.getContext();
        Intrinsics.checkNotNullExpressionValue(context2, "context");
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter("weixin", "eventId");
        Intrinsics.checkNotNullParameter("login", "eventKey");
        Intrinsics.checkNotNullParameter("clicked", "eventValue");
        HashMap<String, String> map = new HashMap<>();
        map.put("login", "clicked");
        MobclickAgent.onEvent(context2, "weixin", map);
    }
}
