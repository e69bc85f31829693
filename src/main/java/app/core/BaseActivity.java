/*
 * AppCompatActivity base of the app's screens. showDialog(Dialog) shows a dialog and keeps it, so
 * that any of them still showing is dismissed when the screen is destroyed. A new intent delivered
 * to a running screen becomes its getIntent(), which the screens read after onNewIntent.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private final List<Dialog> dialogs = new ArrayList<>();

    public void showDialog(Dialog dialog) {
        if (!dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
        super.onDestroy();
    }
}
