/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.adapter.util;

public class TTLogUtil {
    public static String getTagSecondLevel(String name) {
        return "TTMediationSDK_" + name;
    }
}
