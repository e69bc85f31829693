/*
 * Closes the hint dialog when the data manager finishes, whether it succeeds or fails. Progress
 * updates in between do nothing.
 */
package app.main.settings;

import app.drink.data.DrinkDataManager;
import app.guide.dialog.NotificationHintDialog;

/**
 * 备份进度回调，结束时关闭提示框
 */
@SuppressWarnings("all")
public final class BackupHintDialogListener implements DrinkDataManager.ProgressListener {
    public final NotificationHintDialog dialog;

    public BackupHintDialogListener(NotificationHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFailure() {
        this.dialog.dismiss();
    }

    @Override
    public void onProgress(float f2) {
    }

    @Override
    public void onSuccess() {
        this.dialog.dismiss();
    }
}
