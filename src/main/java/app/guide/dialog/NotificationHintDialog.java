/*
 * Shows a hint dialog whose description text depends on the flag passed at construction. The
 * dialog inflates its layout in onCreate, lets a touch outside close it, and then fills the
 * description view with one of two string resources.
 */
package app.guide.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationHintDialog extends BaseDialog {
    /**
     * Set once in the constructor; true selects message1 and false selects message2 in onCreate.
     */
    public final boolean isFirstMessage;


    public NotificationHintDialog(Context context, boolean isFirstMessage) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.isFirstMessage = isFirstMessage;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_notification_hint);
        setCanceledOnTouchOutside(true);
        if (this.isFirstMessage) {
            View descView = findViewById(R.id.descTextView);
            
            ((TextView) descView).setText(getContext().getString(R.string.message1));
        } else {
            View descView = findViewById(R.id.descTextView);
            
            ((TextView) descView).setText(getContext().getString(R.string.message2));
        }
    }
}
