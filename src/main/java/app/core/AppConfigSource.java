package app.core;

/**
 * The app's fixed configuration, as AppContextHolder hands it out (implemented by
 * app.waterreminder.runtime.AppConfig).
 */
public interface AppConfigSource {
    String getServiceUrl();

    String getPolicyUrl();

    String getUmengAppKey();

    boolean isTestMode();

    String getProductName();

    String getSdkSecret();

    String getAdId();

    String getWeChatAppId();

    String getPushAppId();

    String getFeedbackAppKey();

    String getFeedbackAppSecret();
}
