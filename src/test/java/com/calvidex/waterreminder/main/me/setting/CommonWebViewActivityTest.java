/*
 * Checks the web page screen through Robolectric. Each test builds the activity from an intent
 * that carries a title extra and a URL extra. It then reads the toolbar title, the URL the shadow
 * WebView last loaded, or the visibility of the network error layer. The second test calls the
 * installed WebViewClient directly with a hand-made failed subresource request, so no real page
 * load takes place.
 */
package com.calvidex.waterreminder.main.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;


import com.calvidex.waterreminder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** The privacy and terms pages: the screen shows the page named by its intent under the given title. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void showsTheRequestedPageAndTitle() {
        // The extra keys are written as literals, so they must match the strings the activity
        // reads; a mismatch leaves the title and URL unset and both assertions fail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("EXTRA_KEY_TITLE", "Privacy policy")
                .putExtra("EXTRA_KEY_URL", "file:///android_asset/www/policy.html");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();

        assertEquals("Privacy policy", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The shadow records loadUrl calls without fetching anything, so this checks which asset
        // path the activity passed, not that the file exists.
        assertEquals("file:///android_asset/www/policy.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void missingImageLeavesThePageShowing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("EXTRA_KEY_TITLE", "Privacy policy")
                .putExtra("EXTRA_KEY_URL", "file:///android_asset/www/policy.html");
        CommonWebViewActivity activity = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);

        // WebResourceRequest is an interface, so every method must be implemented; isForMainFrame
        // returning false makes this a load inside the page, not a failure of the page itself.
        WebResourceRequest image = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("file:///android_asset/www/logo.png"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError notFound = new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            @Override public CharSequence getDescription() { return "not found"; }
        };
        // The client comes from the shadow, so this is the one the activity set on the WebView,
        // and its error handling runs synchronously here.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, image, notFound);

        // The assertion only requires "not VISIBLE", so both GONE and INVISIBLE pass.
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.networkErrorLayer).getVisibility());
    }
}
