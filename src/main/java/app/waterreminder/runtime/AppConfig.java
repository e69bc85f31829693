/*
 * Supplies fixed configuration through AppConfigSource: local asset pages for the service terms
 * and the policy, the product name, test mode switched off, and literal identifier strings for
 * analytics, the SDK, ads, WeChat and push. Every getter returns a constant, so all callers always
 * see identical values.
 */
package app.waterreminder.runtime;

import app.core.AppConfigSource;

public final class AppConfig implements AppConfigSource {
    @Override
    public String getServiceUrl() {
        return "file:///android_asset/www/service.html";
    }

    @Override
    public String getPolicyUrl() {
        return "file:///android_asset/www/policy.html";
    }

    @Override
    public String getUmengAppKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    @Override
    public boolean isTestMode() {
        return false;
    }

    @Override
    public String getProductName() {
        return "waterreminder";
    }

    @Override
    public String getSdkSecret() {
        return "YOUR_SDK_SECRET";
    }

    @Override
    public String getAdId() {
        return "YOUR_AD_APP_ID";
    }

    @Override
    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getPushAppId() {
        return "YOUR_PUSH_APP_ID";
    }

    @Override
    public String getFeedbackAppKey() {
        return "YOUR_FEEDBACK_APP_KEY";
    }

    @Override
    public String getFeedbackAppSecret() {
        return "YOUR_FEEDBACK_APP_SECRET";
    }
}
