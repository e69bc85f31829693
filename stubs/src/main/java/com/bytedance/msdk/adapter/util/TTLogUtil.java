/* Stand-in for the GroMore ad SDK's log helper (com.bytedance.msdk): the second-level tag is the name given. */
package com.bytedance.msdk.adapter.util;

public class TTLogUtil {
    public static String getTagSecondLevel(String name) {
        return name;
    }
}
