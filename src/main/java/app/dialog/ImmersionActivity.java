/*
 * Activity base that configures the status bar through f_2 right after super.onCreate: n(this)
 * obtains it, then l(false, 0.2F) and f() are called in that order.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.core.BaseActivity;

import b.i.a.f_2;

@SuppressLint({"Registered"})
public class ImmersionActivity extends BaseActivity {

    public void setupStatusBar() {
        f_2 statusBar = f_2.n(this);
        statusBar.l(false, 0.2F);
        statusBar.f();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupStatusBar();
    }
}
