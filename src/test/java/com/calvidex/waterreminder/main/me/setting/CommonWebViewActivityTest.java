package com.calvidex.waterreminder.main.me.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;


import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy and terms pages: the screen shows the page named by its intent under the given title. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void showsTheRequestedPageAndTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("EXTRA_KEY_TITLE", "Privacy policy")
                .putExtra("EXTRA_KEY_URL", "file:///android_asset/www/policy.html");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        assertEquals("Privacy policy", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/www/policy.html", shadowOf(webView).getLastLoadedUrl());
    }
}
