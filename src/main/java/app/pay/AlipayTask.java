/*
 * Runs an Alipay payment for one order on the thread that runs this task. It then posts the SDK's
 * result map and the plan type to the main-thread handler as a PayResultRunnable.
 */
package app.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class AlipayTask implements Runnable {
    public final Activity activity;
    public final String orderInfo;
    public final int planType;

    public AlipayTask(final Activity activity, final String orderInfo, final int planType) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.planType = planType;
    }

    @Override
    public final void run() {
        Activity activity = this.activity;
        String orderInfo = this.orderInfo;
        int planType = this.planType;
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(orderInfo, "$orderInfo");
        PayTask payTask = new PayTask(activity);
        // payV2 returns the result map only after the payment flow ends, so this call blocks the
        // thread that runs the task.
        Map<String, String> resultMap = payTask.payV2(orderInfo, true);
        // Posting to the main looper lets the result step show toasts and change shared user state
        // on the UI thread.
        PayHandler.handler.post(new PayResultRunnable(resultMap, planType, activity));
    }
}
