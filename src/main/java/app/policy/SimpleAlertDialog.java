/*
 * Shows a one-message dialog with a confirm button and an optional cancel button. The texts are
 * stored by the constructor and applied to the layout in onCreate.
 */
package app.policy;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvidex.waterreminder.R;

import app.core.BaseDialog;
import kotlin.jvm.internal.Intrinsics;

public final class SimpleAlertDialog extends BaseDialog {
    public final String descText;
    public final String cancelButtonText;
    public final String confirmButtonText;
    public boolean cancelable;
    public kotlin.jvm.functions.Function0<kotlin.Unit> onConfirmListener;

    /**
     * cancelButtonText may be null, which is what hides the cancel button; the other texts are
     * required.
     */
    public SimpleAlertDialog(Context context, String descText, String confirmButtonText, String cancelButtonText) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(descText, "descText");
        Intrinsics.checkNotNullParameter(confirmButtonText, "confirmButtonText");
        this.descText = descText;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
        this.cancelable = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before the findViewById lookups below, which would otherwise find
        // no views.
        setContentView(R.layout.hb_alert_simple);
        ((TextView) findViewById(R.id.descTextView)).setText(this.descText);
        ((TextView) findViewById(R.id.confirmButton)).setText(this.confirmButtonText);
        ((TextView) findViewById(R.id.confirmButton)).setOnClickListener(new ConfirmListener(this));
        // Without cancel text the dialog shows only the confirm button
        if (this.cancelButtonText == null) {
            ((TextView) findViewById(R.id.cancelButton)).setVisibility(View.GONE);
            // Returning here means the hidden cancel button gets neither text nor a click
            // listener.
            return;
        }
        ((TextView) findViewById(R.id.cancelButton)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cancelButton)).setText(this.cancelButtonText);
        ((TextView) findViewById(R.id.cancelButton)).setOnClickListener(new DismissListener(this));
    }
}
