/* Stand-in for Umeng crash reporting (UMCrash): the report goes to the local log only. */
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
        Log.w("UMCrash", type, e);
    }
}
