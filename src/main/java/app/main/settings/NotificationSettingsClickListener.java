/*
 * Opens the system notification settings for this app when clicked. If that launch throws, it
 * opens the app details screen instead. It then records a 'permission' analytics event. The
 * activity passed in is used only as the Context for launching and logging.
 */
package app.main.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calvidex.waterreminder.main.me.FAQActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final FAQActivity activity;

    public NotificationSettingsClickListener(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.activity;
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Package name and uid are sent under both the platform extra keys and the plain
            // app_package/app_uid keys, so settings screens that read either set find this app.
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(intent);
        } catch (Exception e) {
            // Fall back to the app details screen
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.putExtra("package", context.getPackageName());
            context.startActivity(intent);
        }
        // This is logged after whichever launch succeeded; if the fallback launch also throws, the
        // exception leaves onClick before this event is sent.
        HashMap<String, String> map = new HashMap<>();
        map.put("notification", "enable_button_clicked");
        MobclickAgent.onEvent(context, "permission", map);
    }
}
