/*
 * Click handler that dismisses the LoginPromptDialog it was built with; a null dialog makes the
 * click throw from the not-null check.
 */
package app.main.settings;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * 关闭对话框事件监听类
 */
@SuppressWarnings("all")
public final class DialogDismissListener implements View.OnClickListener {
    public final LoginPromptDialog dialog;

    public DialogDismissListener(LoginPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        LoginPromptDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "this$0");
        dialog.dismiss();
    }
}
