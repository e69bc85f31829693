/*
 * Receives WeChat SDK payment callbacks, updates the user's membership on success, and closes
 * itself. onCreate and onNewIntent pass the intent to an IWXAPI built for the configured app id,
 * whose handleIntent calls back onResp. For a response of type 5 with errCode 0, it uses the
 * static memberType to set UserManager.userInfo's member type and expiry. It then stores a member
 * flag in MMKV, posts PaySuccessEvent, shows a toast and logs an analytics success. A failed
 * payment shows and logs its error code. The static payEventKey and memberType are shared state
 * read only by onResp here, defaulting to "default" and 0.
 */
package app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import app.account.PaySuccessEvent;
import app.account.UserManager;
import app.core.BaseActivity;
import app.core.AppContextHolder;

import com.calvidex.waterreminder.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public  class WxPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Android needs a public no-argument constructor to create the activity.
     */
    public WxPayEntryActivity(){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppContextHolder.Companion.getContext(), AppContextHolder.Companion.getConfig().getWeChatAppId());
        wxapi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        IWXAPI wxapi = WXAPIFactory.createWXAPI(AppContextHolder.Companion.getContext(), AppContextHolder.Companion.getConfig().getWeChatAppId());
        // The new intent is passed directly since getIntent() would still hold the original one.
        wxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        // Responses of any other type skip all handling below and just finish.
        boolean isPayResp = resp.getType() == 5;
        HashMap<String, String> eventMap;
        if (isPayResp) {
            // errCode 0 is the success branch; every other code goes to the failure branch.
            if (resp.errCode == 0) {
                // 1、2、3 分别将会员有效期延长 30、90、365 天（毫秒）
                switch(memberType) {
                    // Case 0 only changes memberType to 1 and leaves the expiry untouched.
                    case 0:
                        UserManager.userInfo.memberType = 1;
                        break;
                    case 1:
                        // An expiry still in the future is extended from itself, otherwise the
                        // period starts from now; for example an expiry 10 days ahead becomes 40
                        // days ahead, while an expired one becomes now plus 30 days.
                        if (System.currentTimeMillis() <= UserManager.userInfo.memberExpiredDate)
                            UserManager.userInfo.memberExpiredDate += 2592000000L;
                        else
                            UserManager.userInfo.memberExpiredDate =(System.currentTimeMillis() + 2592000000L);
                        // Every paid plan, cases 1 to 3, sets memberType to 2.
                        UserManager.userInfo.memberType = 2;
                        break;
                    case 2:
                        if (System.currentTimeMillis() <= UserManager.userInfo.memberExpiredDate)
                            UserManager.userInfo.memberExpiredDate+= 7776000000L;
                        else
                            UserManager.userInfo.memberExpiredDate=(System.currentTimeMillis() + 7776000000L);
                        UserManager.userInfo.memberType = 2;
                        break;
                    // Last case, so no break is needed; a memberType outside 0 to 3 changes
                    // nothing in the switch, yet the member flag below is still written.
                    case 3:
                        if (System.currentTimeMillis() <= UserManager.userInfo.memberExpiredDate)
                            UserManager.userInfo.memberExpiredDate+= 31536000000L;
                        else
                            UserManager.userInfo.memberExpiredDate=(System.currentTimeMillis() + 31536000000L);
                        UserManager.userInfo.memberType=( 2);
                }

                // MULTI_PROCESS_MODE lets other processes of the app read the flag from the same
                // MMKV file.
                MMKV mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
                mmkv.putBoolean("MMKV_IS_MEMBER_USER", true);
                EventBus.getDefault().post(new PaySuccessEvent());
                Toast.makeText(this, this.getString(R.string.remove_ads_succeed), Toast.LENGTH_SHORT).show();

                // The event is logged under id "pay" with the single entry payEventKey ->
                // "success".
                String eventKey = payEventKey ;
                String eventId = "pay";
                String eventValue = "success";
                Intrinsics.checkParameterIsNotNull(eventId, "eventId");
                Intrinsics.checkParameterIsNotNull(eventKey, "eventKey") ;
                Intrinsics.checkParameterIsNotNull(eventValue, "eventValue");
                eventMap = new HashMap<>();
                eventMap.put(eventKey, eventValue);
                MobclickAgent.onEvent(this, eventId, eventMap);
            } else {
                // The error code is formatted into the message, for example "errCode:-2".
                Toast.makeText(this, this.getString(R.string.weixin_pay_fail, new Object[]{Intrinsics.stringPlus("errCode:", resp.errCode)}), Toast.LENGTH_LONG).show();

                String eventKey = payEventKey ;
                String eventId = "pay";
                // The logged value carries the code as well, for example
                // "failed_enter_activity_-2".
                String eventValue = Intrinsics.stringPlus("failed_enter_activity_", resp.errCode);
                Intrinsics.checkParameterIsNotNull(eventId, "eventId") ;
                Intrinsics.checkParameterIsNotNull(eventKey, "eventKey") ;
                Intrinsics.checkParameterIsNotNull(eventValue, "eventValue");
                eventMap = new HashMap<>();
                eventMap.put(eventKey, eventValue);
                MobclickAgent.onEvent(this, eventId, eventMap);
            }
        }
        // Reached for every response, including ones that are not payments.
        this.finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch closes the activity, but the event is still dispatched.
        this.finish();
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Analytics key used for both success and failure events; it stays "default" unless
     * reassigned.
     */
    public  static String payEventKey = "default";
    /**
     * Plan selector read by the switch in onResp; it defaults to 0.
     */
    public static int memberType;

    /**
     * Static instance exposing memberType through getType.
     */
    public static final WxPayEntryActivity.Companion Companion = new WxPayEntryActivity.Companion()  ;


    public static final class Companion {
        public final int getType(  )
        {
            // Reads the same static field that onResp switches on.
            return memberType;
        }

    }
}
