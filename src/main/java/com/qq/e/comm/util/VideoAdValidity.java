/*
 * Lists video ad states, each with a fixed Chinese description that getMessage returns.
 */
package com.qq.e.comm.util;

@Deprecated
public enum VideoAdValidity {
    VALID("有效且可展示的广告"),
    OVERDUE("过期的广告"),
    SHOWED("已经展示的广告"),
    NONE_CACHE("视频未缓存的广告");
    public String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }
}
