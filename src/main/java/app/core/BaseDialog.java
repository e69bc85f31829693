/*
 * AlertDialog base of the app's dialogs; each subclass sets its own content in onCreate.
 * setDismissCallback runs a callback with the dialog once it has been dismissed.
 */
package app.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BaseDialog extends AlertDialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public void setDismissCallback(Function1<? super DialogInterface, Unit> callback) {
        setOnDismissListener(new DialogDismissListener(callback));
    }
}
