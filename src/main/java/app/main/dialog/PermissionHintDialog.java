/*
 * Tells the user that a permission the Me tab needs is off. "Open now" runs the given action (which
 * opens the system setting) and closes the dialog; "Not now" only closes it.
 */
package app.main.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionHintDialog extends BaseDialog {
    private final String message;
    private final Function0<Unit> openAction;

    public PermissionHintDialog(Context context, String message, Function0<Unit> openAction) {
        super(context);
        this.message = message;
        this.openAction = openAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reminder);
        ((TextView) findViewById(R.id.descTextView)).setText(message);
        findViewById(R.id.notOpenButton).setOnClickListener(v -> dismiss());
        findViewById(R.id.openNowButton).setOnClickListener(v -> {
            openAction.invoke();
            dismiss();
        });
    }
}
