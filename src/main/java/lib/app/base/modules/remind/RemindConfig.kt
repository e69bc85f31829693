/*
 * Whether the home screen still owes the user the unmonitored-apps alert: set pending when
 * reminders were found shut off, cleared once the home screen has shown the alert.
 */
package lib.app.base.modules.remind

import app.storage.PreferenceStore

object RemindConfig {
    @JvmStatic
    fun isUnmonitoredAlertPending(): Boolean = PreferenceStore.getBool("MMKV_UNMONITORED_ALERT_PENDING", false)

    @JvmStatic
    fun setUnmonitoredAlertPending(pending: Boolean) = PreferenceStore.putBool("MMKV_UNMONITORED_ALERT_PENDING", pending)
}
