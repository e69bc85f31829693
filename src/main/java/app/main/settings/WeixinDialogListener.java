package app.main.settings;

import app.drink.data.DrinkDataManager;
import app.guide.dialog.NotificationHintDialog;

/**
 * 登录进度回调，结束时关闭提示框
 */
@SuppressWarnings("all")
public final class WeixinDialogListener implements DrinkDataManager.ProgressListener {
    public final NotificationHintDialog dialog;

    public WeixinDialogListener(NotificationHintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFinish() {
        this.dialog.dismiss();
    }

    @Override
    public void onProgress(float f2) {
    }

    @Override
    public void onStart() {
        this.dialog.dismiss();
    }
}
