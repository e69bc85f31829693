/*
 * Dialog showing one non-null tips string, which is set into tipsTextView when onCreate inflates
 * the layout; touching outside the dialog cancels it.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;

public final class TipsDialog extends BaseDialog {
    public final String tips;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout must contain tipsTextView, because the lookup that follows is used
        // without a null check.
        this.setContentView(R.layout.dialog_tips);
        this.setCanceledOnTouchOutside(true);
        ((TextView) this.findViewById(R.id.tipsTextView)).setText((CharSequence) this.tips);
    }

    public TipsDialog(Context context, String tips) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tips, "tips");
        this.tips = tips;
    }
}
