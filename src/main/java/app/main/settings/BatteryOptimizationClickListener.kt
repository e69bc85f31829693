/*
 * Handles a FAQ tap that asks the system to exempt the app from battery optimization, then logs a
 * permission analytics event.
 */
package app.main.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import com.calvidex.waterreminder.main.me.FAQActivity
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

class BatteryOptimizationClickListener(private val activity: FAQActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val faq = activity
        // The request is made only on API 23 and above, and only while the app is not already
        // exempt; the event below is logged on every click either way.
        if (Build.VERSION.SDK_INT >= 23) {
            val packageName = faq.packageName
            val powerManager = faq.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // The package: URI names this app as the one to exempt.
                intent.data = Uri.parse("package:$packageName")
                faq.startActivity(intent)
            }
        }
        val map = HashMap<String, String>()
        map.put("battery", "enable_button_clicked")
        MobclickAgent.onEvent(faq, "permission", map)
    }
}
