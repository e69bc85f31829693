/*
 * Stand-in for the Alibaba Cloud feedback SDK (FeedbackAPI): no feedback service is reached, so no
 * reply is ever waiting and opening the feedback screen starts nothing.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {
    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
