/*
 * Activity base that configures the status bar through ImmersionBar right after super.onCreate: with(this)
 * obtains it, then statusBarDarkFont(false, 0.2F) and init() are called in that order.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.core.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

@SuppressLint({"Registered"})
public class ImmersionActivity extends BaseActivity {

    public void setupStatusBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false, 0.2F);
        statusBar.init();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupStatusBar();
    }
}
