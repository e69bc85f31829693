/*
 * Backup and restore of the records in the cloud, for members, done the way A's Me tab does it
 * (MeFragment's backup rows): backup uploads the records; restore, once confirmed, downloads and
 * replaces them, tells the observers of BackupProvider, and ends the screen's result as RESULT_OK.
 * A non-member meets the purchase page instead.
 */
package com.calvidex.waterreminder.modules.backupandrestore

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.account.BackupRequest
import app.account.StsTokenCallback
import app.account.UserManager
import app.core.BaseActivity
import app.drink.data.DrinkDataManager
import app.drink.data.QueryResultDispatcher
import app.drink.data.QueryResultHandler
import app.guide.dialog.NotificationHintDialog
import app.home.drink.ConfirmDialog
import app.main.settings.BackupHintDialogListener
import com.calvidex.waterreminder.R
import com.calvidex.waterreminder.module.backup.BackupProvider
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity

class BackupAndRestoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_backup_and_restore)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        findViewById<View>(R.id.backup_button).setOnClickListener {
            // Membership is checked on each click; a non-member gets the purchase page tagged
            // "back_up" and no backup starts.
            if (!UserManager.isMember()) {
                RemoveAdsActivity.start(this, "back_up")
            } else {
                val dialog = NotificationHintDialog(this, true)
                showDialog(dialog)
                // Only a logged-in, non-guest user runs the backup; otherwise the hint dialog just
                // shown is dismissed at once and nothing is uploaded.
                if (UserManager.isLoggedIn() && !UserManager.isGuest()) {
                    // The shown dialog is handed to the result listener, and the handler is bound
                    // to this activity, so the backup's outcome reaches this screen.
                    UserManager.backupExecutor.value.execute(BackupRequest(QueryResultHandler(this, BackupHintDialogListener(dialog))))
                } else {
                    dialog.dismiss()
                }
            }
        }
        findViewById<View>(R.id.restore_button).setOnClickListener {
            if (!UserManager.isMember()) {
                RemoveAdsActivity.start(this, "restore")
            } else {
                // restore() runs only once the user confirms; cancelling leaves the records
                // untouched.
                ConfirmDialog(this, getString(R.string.restore_confirm)) { restore() }.show()
            }
        }
    }

    private fun restore() {
        val dialog = NotificationHintDialog(this, false)
        showDialog(dialog)
        // Success notifies the restore URI, closes the dialog and sets RESULT_OK, so a caller sees
        // OK only after a completed restore; progress is ignored, and failure just closes the
        // dialog without setting a result.
        val listener = object : DrinkDataManager.ProgressListener {
            override fun onSuccess() {
                contentResolver.notifyChange(BackupProvider.RESTORE_DRINK_RECORDS_SUCCEED_URI, null)
                dialog.dismiss()
                setResult(RESULT_OK)
            }

            override fun onProgress(progress: Float) {}

            override fun onFailure() {
                dialog.dismiss()
            }
        }
        if (UserManager.isLoggedIn() && !UserManager.isGuest()) {
            // The token request runs asynchronously; its callback passes results through the
            // dispatcher to the listener above.
            UserManager.getService().stsToken().enqueue(StsTokenCallback(QueryResultDispatcher(this, listener)))
        } else {
            // A guest or logged-out user is treated as a failed restore, so the dialog closes and
            // no result is set.
            listener.onFailure()
        }
    }
}
