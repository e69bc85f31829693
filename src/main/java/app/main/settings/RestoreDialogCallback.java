/*
 * Listens to a restore. On success it notifies observers of the restore drink-records URI and
 * closes the hint dialog. Progress updates are ignored, and a failure closes the dialog too.
 */
package app.main.settings;

import android.app.Activity;
import android.content.ContentResolver;

import app.guide.dialog.NotificationHintDialog;
import app.drink.data.DrinkDataManager;

import com.calvidex.waterreminder.module.backup.BackupProvider;

public final class RestoreDialogCallback implements DrinkDataManager.ProgressListener {
    public final MeFragment fragment;
    public final NotificationHintDialog dialog;

    public RestoreDialogCallback(MeFragment fragment, NotificationHintDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        Activity activity = this.fragment.activity;
        ContentResolver contentResolver = activity.getContentResolver();
        contentResolver.notifyChange(BackupProvider.RESTORE_DRINK_RECORDS_SUCCEED_URI, null);
        this.dialog.dismiss();
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onFailure() {
        // The dialog is dismissed here as well as in onSuccess, so it closes whichever callback
        // arrives.
        this.dialog.dismiss();
    }

}
