/*
 * Asks the user to let the app run unmonitored in the background: the allow button opens the
 * app's system details page, where background limits are lifted. Shown inside the app it also
 * closes on a touch outside; shown over other apps (inApp false) only its buttons close it.
 */
package core.water.app.feature.permission.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.calvidex.waterreminder.R

class UnmonitoredPermissionDialog(private val activity: Activity, inApp: Boolean) : AlertDialog(activity) {
    init {
        setTitle(R.string.unmonitored_permission_title)
        setMessage(activity.getString(R.string.unmonitored_permission_message, activity.getString(R.string.app_name)))
        setCanceledOnTouchOutside(inApp)
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.unmonitored_permission_allow)) { _, _ ->
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.packageName)))
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel)) { _, _ -> }
    }
}
