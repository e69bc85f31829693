/*
 * Shows the unmonitored-permission dialog over an otherwise empty activity and closes the activity
 * once the dialog is dismissed or the screen is no longer visible.
 */
package com.calvidex.waterreminder.modules.permission.unmonitored

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import app.core.DialogDismissListener
import app.core.BaseActivity
import core.water.app.feature.permission.dialog.UnmonitoredPermissionDialog

class RequireUnmonitoredPermissionActivity : BaseActivity() {
    private var permissionDialog: UnmonitoredPermissionDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UnmonitoredPermissionDialog(this, false).apply {
            setOnDismissListener { onDialogDismissed(this@RequireUnmonitoredPermissionActivity, it) }
        }.also { permissionDialog = it }.show()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the foreground ends the activity, so it does not linger in the back stack.
        permissionDialog?.dismiss()
        permissionDialog = null
        finish()
    }

    companion object {
        private fun onDialogDismissed(activity: RequireUnmonitoredPermissionActivity, dialog: DialogInterface?) {
            // Clears the dialog's dismiss message before finishing the host activity.
            DialogDismissListener {}.onDismiss(dialog as Dialog)
            activity.finish()
        }
    }
}
