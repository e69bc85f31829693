/*
 * Dialog prompting the user to log in. Its content is inflated in onCreate, and then the close
 * icon and the login text get their click handlers.
 */
package app.main.settings;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.BaseDialog;

import com.calvidex.waterreminder.R;

public final class LoginPromptDialog extends BaseDialog {
    public LoginPromptDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls below; otherwise they return null
        // and setting the listeners fails.
        setContentView(R.layout.dialog_login_prompt);
        ((ImageView) findViewById(R.id.closeImageView)).setOnClickListener(new DialogDismissListener(this));
        ((TextView) findViewById(R.id.loginTextView)).setOnClickListener(new WeixinLoginClickListener(this));
    }
}
