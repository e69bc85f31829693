/*
 * Holds the login state string that WxEntryActivity matches against each authorization response.
 */
package app.wxapi;

/**
 * @Description: 微信常量
 */
public final class WxConstants {
    public static String loginState = "";
}
