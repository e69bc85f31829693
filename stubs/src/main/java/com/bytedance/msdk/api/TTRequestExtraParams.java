/* Stand-in for the GroMore ad SDK (com.bytedance.msdk): ads never fill. */
package com.bytedance.msdk.api;

import java.util.HashMap;
import java.util.Map;

public class TTRequestExtraParams {
    private final Map<String, Object> extraObject = new HashMap<>();

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }
}
