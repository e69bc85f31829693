/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api;

/**
 * Nothing sets these fields, so every getter gives null or 0.
 */
public class GMAdEcpmInfo {
    private int adNetworkPlatformId;
    private String adNetworkRitId;
    private int reqBiddingType;
    private String preEcpm;
    private String levelTag;
    private String errorMsg;

    public int getAdNetworkPlatformId() {
        return adNetworkPlatformId;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public int getReqBiddingType() {
        return reqBiddingType;
    }

    public String getPreEcpm() {
        return preEcpm;
    }

    public String getLevelTag() {
        return levelTag;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
