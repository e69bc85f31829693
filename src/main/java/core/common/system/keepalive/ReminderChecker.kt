/*
 * Whether reminders can fire while the app is in the background: set up once the system no longer
 * optimises the app's battery use; the guide asks the system for that exemption.
 */
package core.common.system.keepalive

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import app.core.AppContextHolder

object ReminderChecker {
    @JvmStatic
    fun isSetUp(): Boolean {
        val context = AppContextHolder.getContext()
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return powerManager.isIgnoringBatteryOptimizations(context.packageName)
    }

    @JvmStatic
    fun openGuide(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
            Uri.parse("package:" + activity.packageName)))
    }
}
