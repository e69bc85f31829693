/* Stand-in for Umeng's debug log helper (UMLogUtils): the URL is kept as given. */
package com.umeng.commonsdk.debug;

public class UMLogUtils {
    public static String makeUrl(String url) {
        return url;
    }
}
