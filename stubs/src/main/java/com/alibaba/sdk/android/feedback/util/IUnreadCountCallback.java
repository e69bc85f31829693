/* Stand-in for the Alibaba Cloud feedback SDK: the unread-count callback the callers implement. */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int errorCode, String errorMessage);
}
