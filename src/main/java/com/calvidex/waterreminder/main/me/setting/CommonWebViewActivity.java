/*
 * Shows a web page inside a WebView under a toolbar with a back-arrow navigation icon, all set up
 * in onCreate. The toolbar title starts as the privacy-policy string and is replaced by the
 * EXTRA_KEY_TITLE extra when one is given. The page comes from the EXTRA_KEY_URL extra and loads
 * with caching off, JavaScript on and a software layer. Link clicks keep loading in the same
 * WebView. If the page's own frame fails to load, a network-error layer appears, and its button is
 * handed a RetryLoadClickListener built with this activity and the same URL.
 */
package com.calvidex.waterreminder.main.me.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.dialog.ImmersionActivity;
import app.setting.ui.FinishActivityClickListener;
import app.setting.ui.RetryLoadClickListener;

import com.calvidex.waterreminder.R;

public final class CommonWebViewActivity extends ImmersionActivity
{
    public static final int defaultValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar can return null when no action bar is attached, so each use is
        // guarded and the toolbar setup continues either way.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar titleActionBar = getSupportActionBar();
        if (titleActionBar != null)
        {
            titleActionBar.setDisplayShowTitleEnabled(false);
        }
        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.svg_white_back_arrow, null);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationIcon(drawable);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new FinishActivityClickListener(this));
        ((AppCompatTextView) findViewById(R.id.toolbarTitle)).setText(getString(R.string.privacy_policy));
        // With no launching intent, the default privacy-policy title stays, nothing is loaded, and
        // the error button gets no listener.
        if (getIntent() == null) return;
        if (getIntent().getStringExtra("EXTRA_KEY_TITLE") != null)
        {
            ((AppCompatTextView) findViewById(R.id.toolbarTitle)).setText(getIntent().getStringExtra("EXTRA_KEY_TITLE"));
        }
        // When the URL extra is absent, the WebView is left unconfigured and empty, and the retry
        // button is never wired.
        if (getIntent().getStringExtra("EXTRA_KEY_URL") != null)
        {
            final String url = getIntent().getStringExtra("EXTRA_KEY_URL");
            ((WebView) findViewById(R.id.webView)).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ((WebView) findViewById(R.id.webView)).getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            ((WebView) findViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
            ((WebView) findViewById(R.id.webView)).setWebViewClient(new WebViewClient()
            {
                // Loading the new address into the same view and returning true keeps every link
                // navigation inside this WebView instead of passing it to another app.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(@NonNull WebView view, @NonNull WebResourceRequest request, @NonNull WebResourceError error)
                {
                    super.onReceivedError(view, request, error);
                    // Failures of sub-resources such as images or scripts are ignored, so the
                    // error layer only covers the page when the main document itself fails.
                    if (!request.isForMainFrame()) return;
                    ((RelativeLayout) CommonWebViewActivity.this.findViewById(R.id.networkErrorLayer)).setVisibility(View.VISIBLE);
                }
            });
            if (url != null)
            {
                ((WebView) findViewById(R.id.webView)).loadUrl(url);
            }
            ((AppCompatButton) findViewById(R.id.networkErrorButton)).setOnClickListener(new RetryLoadClickListener(this, url));
        }
    }
}
