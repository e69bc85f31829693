/*
 * Applies an Alipay result on the main thread. On success it updates the shared
 * UserManager.userInfo membership for the purchased plan, stores a member flag in the
 * multi-process MMKV store, notifies EventBus subscribers and shows a toast; on any other status
 * it shows a failure toast instead. Both outcomes log a Umeng "pay" event whose value tells
 * success apart from the failing status code. AlipayTask builds each instance and posts it through
 * PayHandler.handler.
 */
package app.pay;

import android.app.Activity;
import android.widget.Toast;

import app.account.MemberStatusChangedEvent;
import app.account.UserInfo;
import app.account.UserManager;
import app.wxapi.WxPayEntryActivity;

import com.calvidex.waterreminder.R;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

public final class PayResultRunnable implements Runnable {
    /**
     * Raw SDK result map; "resultStatus" is always read, and "memo" is read only on failure.
     */
    public final Map<String, String> result;
    /**
     * Chooses the membership change on success: 0 to 3 are handled, and any other value changes no
     * membership field.
     */
    public final int planType;
    public final Activity activity;

    public PayResultRunnable(final Map<String, String> result, final int planType, final Activity activity) {
        this.result = result;
        this.planType = planType;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map<String, String> payResult = this.result;
        int planType = this.planType;
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        String resultStatus = payResult.get("resultStatus");
        // Only the exact string "9000" counts as success; areEqual accepts null, so a missing
        // status key takes the failure branch instead of throwing.
        if (Intrinsics.areEqual(resultStatus, "9000")) {
            switch (planType) {
                // Plan 0 sets memberType 1 and leaves memberExpiredDate as it was.
                case 0: {
                    UserManager userManager = UserManager.INSTANCE;
                    UserManager.userInfo.memberType = 1;
                    break;
                }
                case 1: {
                    UserManager userManager = UserManager.INSTANCE;
                    UserInfo userInfo = UserManager.userInfo;
                    long nowTime = System.currentTimeMillis();
                    long expiredDate = userInfo.memberExpiredDate;
                    // Extension starts from the later of now and the current expiry, so unexpired
                    // time is kept: with 10 days left, plan 1 ends 40 days from now; if already
                    // expired, it ends 30 days from now.
                    nowTime = nowTime > expiredDate ? System.currentTimeMillis() : expiredDate;
                    // 30 days in milliseconds: 30 × 86,400,000.
                    long offset = 2592000000L;
                    userInfo.memberExpiredDate = nowTime + offset;
                    userInfo = UserManager.userInfo;
                    userInfo.memberType = 2;
                    break;
                }
                case 2: {
                    UserManager userManager = UserManager.INSTANCE;
                    UserInfo userInfo = UserManager.userInfo;
                    long nowTime = System.currentTimeMillis();
                    long expiredDate = userInfo.memberExpiredDate;
                    nowTime = nowTime > expiredDate ? System.currentTimeMillis() : expiredDate;
                    // 90 days: 90 × 86,400,000 ms.
                    long offset = 7776000000L;
                    userInfo.memberExpiredDate = nowTime + offset;
                    userInfo = UserManager.userInfo;
                    userInfo.memberType = 2;
                    break;
                }
                case 3: {
                    UserManager userManager = UserManager.INSTANCE;
                    UserInfo userInfo = UserManager.userInfo;
                    long nowTime = System.currentTimeMillis();
                    long expiredDate = userInfo.memberExpiredDate;
                    nowTime = nowTime > expiredDate ? System.currentTimeMillis() : expiredDate;
                    // 365 days: 365 × 86,400,000 ms; leap days are not added.
                    long offset = 31536000000L;
                    userInfo.memberExpiredDate = nowTime + offset;
                    userInfo = UserManager.userInfo;
                    userInfo.memberType = 2;
                    break;
                }
            }
            // Reached for every success, including a planType outside 0 to 3, so the flag is set
            // even when no membership field changed.
            String memberStatusKey = "MMKV_IS_MEMBER_USER";
            Intrinsics.checkNotNullParameter(memberStatusKey, "key");
            // Same store ID and multi-process mode that AgreeListener uses, so both flags live in
            // one MMKV file.
            MMKV sharedPreferences = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences, "mmkvWithID(HBMMKV_FILE_DEFAULT, MMKV.MULTI_PROCESS_MODE)");
            sharedPreferences.putBoolean(memberStatusKey, true);
            EventBus instance = EventBus.getDefault();
            // Posted after the user fields and the flag are updated, so subscribers that read them
            // see the new membership.
            instance.post(new MemberStatusChangedEvent());
            Toast.makeText(activity, activity.getResources().getString(R.string.remove_ads_succeed), Toast.LENGTH_SHORT).show();
            WxPayEntryActivity.Companion companion = WxPayEntryActivity.Companion;
            Activity context = activity;
            String eventId = "pay";
            String eventKey = WxPayEntryActivity.payEventKey;
            String eventValue = "success";
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            Intrinsics.checkNotNullParameter(eventKey, "eventKey");
            Intrinsics.checkNotNullParameter(eventValue, "eventValue");
            // One-entry map from payEventKey to "success"; the failure branch uses the same key
            // with a status-specific value.
            Map eventMap = new HashMap();
            eventMap.put(eventKey, eventValue);
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(eventId, "eventId");
            Intrinsics.checkNotNullParameter(eventMap, "eventMap");
            MobclickAgent.onEvent(context, eventId, eventMap);
        } else {
            // Formats the SDK's "memo" value into the failure string and shows it as a long toast.
            Toast.makeText(activity, activity.getResources().getString(R.string.weixin_pay_fail, payResult.get("memo")), Toast.LENGTH_LONG).show();
            StringBuilder sb = new StringBuilder();
            // Builds the event value from the raw status, e.g. "6001" gives
            // "failed_enter_activity_6001"; a missing status appends "null".
            sb.append("failed_enter_activity_");
            sb.append(payResult.get("resultStatus"));
            String eventValue = sb.toString();
            WxPayEntryActivity.Companion companion = WxPayEntryActivity.Companion;
            Activity context2 = activity;
            String eventId2 = "pay";
            String eventKey2 = WxPayEntryActivity.payEventKey;
            String eventValue2 = eventValue;
            Intrinsics.checkNotNullParameter(context2, "context");
            Intrinsics.checkNotNullParameter(eventId2, "eventId");
            Intrinsics.checkNotNullParameter(eventKey2, "eventKey");
            Intrinsics.checkNotNullParameter(eventValue2, "eventValue");
            Map eventMap2 = new HashMap();
            eventMap2.put(eventKey2, eventValue2);
            Intrinsics.checkNotNullParameter(context2, "context");
            Intrinsics.checkNotNullParameter(eventId2, "eventId");
            Intrinsics.checkNotNullParameter(eventMap2, "eventMap");
            MobclickAgent.onEvent(context2, eventId2, eventMap2);
        }
        String stringPlus = Intrinsics.stringPlus("result:", payResult);
    }
}
