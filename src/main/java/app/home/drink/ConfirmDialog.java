/*
 * Yes/no dialog that shows a description supplied by the caller and gives the confirm and cancel
 * buttons separate click listeners. Only the confirm path invokes the stored callback, and both
 * paths dismiss the dialog.
 */
package app.home.drink;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialog extends BaseDialog {
    /**
     * Callback that the confirm button runs just before the dialog is dismissed.
     */
    public final Function0<Unit> confirmListener;
    public final String description;

    public ConfirmDialog(Context context, String description, Function0<Unit> confirmListener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(description, "desc");
        Intrinsics.checkNotNullParameter(confirmListener, "confirmListener");
        this.description = description;
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before its views can be looked up and wired.
        setContentView(R.layout.dialog_confirm);
        ((AppCompatTextView)findViewById(R.id.descTextView)).setText(description);
        ((AppCompatTextView)findViewById(R.id.confirmButton)).setOnClickListener(new ConfirmClickListener(this));
        ((AppCompatTextView)findViewById(R.id.cancelButton)).setOnClickListener(new CancelClickListener(this));
    }
}
