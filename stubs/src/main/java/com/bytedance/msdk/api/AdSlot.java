/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api;

/**
 * Nothing sets these fields, so the getters give null or 0.
 */
public class AdSlot {
    private TTRequestExtraParams requestParam;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private int adType;

    public TTRequestExtraParams getReuestParam() {
        return requestParam;
    }

    public int getImgAcceptedWidth() {
        return imgAcceptedWidth;
    }

    public int getImgAcceptedHeight() {
        return imgAcceptedHeight;
    }

    public int getAdType() {
        return adType;
    }
}
