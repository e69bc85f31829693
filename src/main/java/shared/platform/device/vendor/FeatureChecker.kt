/*
 * Whether the device has the vendor's app-optimisation settings screen (a screen answers its action).
 */
package shared.platform.device.vendor

import android.content.Intent
import app.core.AppContextHolder

object FeatureChecker {
    @JvmStatic
    fun isAvailable(): Boolean {
        val intent = Intent("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW")
        return AppContextHolder.getContext().packageManager.resolveActivity(intent, 0) != null
    }
}
