/*
 * Base Application of the app (WaterApplication extends it). Once the application is attached it
 * holds the application context and the app configuration where any class can reach them:
 * statically (context, getContext(), config, getConfig(), getChannelName()) or through the
 * Companion object, which is what callers hand to helpers that take an AppContext.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.waterreminder.runtime.AppConfig;

public class AppContextHolder extends Application {
    public static final AppContext Companion = new AppContext();
    public static Context context;
    public static AppConfigSource config;
    private static String channelName;

    public static Context getContext() {
        return context;
    }

    public static AppConfigSource getConfig() {
        return config;
    }

    /**
     * The release channel named by the manifest meta-data UMENG_CHANNEL, or "" when it names none.
     */
    public static String getChannelName() {
        if (channelName == null) {
            String name = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    name = info.metaData.getString("UMENG_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no channel
            }
            channelName = name != null ? name : "";
        }
        return channelName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any content provider or onCreate runs, as both may read them.
        context = this;
        config = new AppConfig();
    }

    public static final class AppContext {
        public Context getContext() {
            return context;
        }

        public AppConfigSource getConfig() {
            return config;
        }

        public String getChannelName() {
            return AppContextHolder.getChannelName();
        }
    }
}
