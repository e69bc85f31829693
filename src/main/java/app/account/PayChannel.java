/* How the purchase page pays: WeChat Pay or Alipay. */
package app.account;

public enum PayChannel {
    WEIXIN, ZHIFUBAO
}
