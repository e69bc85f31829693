/*
 * Starts HBWebViewActivity with a title, a local asset page and a banner placement id, then checks
 * that the page loads while the banner container stays empty and the web view keeps no bottom
 * padding.
 */
package com.calvidex.cnframework.common;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A web page with a banner placement: no ad fills, so the page is shown with no banner under it. */
@RunWith(RobolectricTestRunner.class)
public class HBWebViewActivityTest {

    @Test
    public void pageGoesOnWithoutBannerWhenNoAdFills() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HBWebViewActivity.class)
                .putExtra("EXTRA_KEY_TITLE", "Terms of service")
                .putExtra("EXTRA_KEY_URL", "file:///android_asset/www/service.html")
                .putExtra("EXTRA_AD_PLACEMENT_ID", "YOUR_BANNER_AD_UNIT_ID");
        HBWebViewActivity activity = Robolectric.buildActivity(HBWebViewActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper, so the checks below see the state
        // after that work has finished.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/www/service.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(0, ((FrameLayout) activity.findViewById(R.id.bannerAdContainer)).getChildCount());
        // Zero padding shows no room was kept for a banner under the page.
        assertEquals(0, webView.getPaddingBottom());
    }
}
