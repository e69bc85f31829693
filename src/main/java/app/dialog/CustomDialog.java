/*
 * Dialog with a title, a confirm button and an optional cancel button, all filled from constructor
 * strings once onCreate inflates the layout. The cancelable flag, true by default, decides whether
 * either button closes the dialog. confirmListener is the optional callback run by the cancel
 * button's ConfirmClickListener.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CustomDialog extends BaseDialog {
    public final String titleText;
    public final String confirmText;
    public final String cancelText;
    public TextView titleView;
    public Button confirmButton;
    public Button cancelButton;
    public boolean cancelable;
    /**
     * Read by ConfirmClickListener on each click; null means no callback runs.
     */
    public Function0<Unit> confirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom);
        this.titleView = findViewById(R.id.titleView);
        // Every view lookup is null-checked, so a layout lacking one of these ids just skips that
        // step.
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText((CharSequence) this.titleText);
        }

        this.confirmButton = findViewById(R.id.confirmButton);
        textView = (TextView) this.confirmButton;
        if (textView != null) {
            textView.setText((CharSequence) this.confirmText);
        }

        Button button = this.confirmButton;
        if (button != null) {
            button.setOnClickListener(new DialogDismissClickListener(this));
        }

        this.cancelButton = findViewById(R.id.cancelView);
        // A null cancelText hides the cancel button (View.GONE) and attaches no listener to it.
        // Any other value shows the button, sets its text and wires its click handler.
        if (this.cancelText == null) {
            button = this.cancelButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        } else {
            button = this.cancelButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }

            textView = (TextView) this.cancelButton;
            if (textView != null) {
                textView.setText((CharSequence) this.cancelText);
            }

            button = this.cancelButton;
            if (button != null) {
                button.setOnClickListener(new ConfirmClickListener(this));
            }
        }

    }

    /**
     * titleText and confirmButtonText must be non-null; cancelButtonText may be null, which hides
     * the cancel button.
     */
    public CustomDialog(Context context, String titleText, String confirmButtonText, String cancelButtonText) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(titleText, "titleText");
        Intrinsics.checkNotNullParameter(confirmButtonText, "confirmButtonText");
        this.titleText = titleText;
        this.confirmText = confirmButtonText;
        this.cancelText = cancelButtonText;
        this.cancelable = true;
    }
}
