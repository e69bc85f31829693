/*
 * Shows a web page under a toolbar, and optionally a banner ad, with everything configured from
 * launch extras. onCreate styles the status bar and toolbar, then reads the title, URL and ad
 * placement id. A missing title or URL stops setup after the toolbar, which leaves the page blank.
 * The WebView client hides the progress bar when a load finishes, shows the retry layer on a
 * main-page error and intercepts every navigation. Back steps through web history first, and
 * onDestroy releases the banner created in onCreate.
 */
package com.calvidex.cnframework.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import app.core.BaseActivity;
import app.policy.BackListener;
import app.policy.RetryListener;
import app.policy.BannerAdListener;
import app.policy.BannerAdCallback;

import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.calvidex.waterreminder.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HBWebViewActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;

    public GMBannerAd bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag, available from API 23, makes the icons dark so they stay
        // visible on the white bar set next.
        if (Build.VERSION.SDK_INT >= 23) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        this.getWindow().setStatusBarColor(Color.WHITE);

        this.setContentView(R.layout.hb_activity_webview);
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar supportActionBar1 = this.getSupportActionBar();
        if (supportActionBar1 != null) {
            supportActionBar1.setDisplayShowTitleEnabled(false);
        }

        ((Toolbar) this.findViewById(R.id.toolbar)).setNavigationOnClickListener((new BackListener(this)));
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        // All three extras may be absent. Title and URL are needed for any further setup, and the
        // placement id is needed only for the ad.
        final String adPlacementId = intent.getStringExtra("EXTRA_AD_PLACEMENT_ID");
        CharSequence title = intent.getStringExtra("EXTRA_KEY_TITLE");
        final String url = intent.getStringExtra("EXTRA_KEY_URL");

        // Returning here keeps the back button working but leaves the title empty, the WebView
        // unloaded, the retry button unwired and no ad requested.
        if (title == null || title.length() == 0) {
            return;
        } else if (url == null || url.length() == 0) {
            return;
        } else {
            ((TextView) this.findViewById(R.id.toolbarTitle)).setText(title);
            ((AppCompatButton) this.findViewById(R.id.networkErrorButton)).setOnClickListener((new RetryListener(this, url)));
            ((WebView) this.findViewById(R.id.webView)).getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            ((WebView) this.findViewById(R.id.webView)).getSettings().setLoadWithOverviewMode(true);
            ((WebView) this.findViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
            ((WebView) this.findViewById(R.id.webView)).getSettings().setTextZoom(100);
            ((WebView) this.findViewById(R.id.webView)).getSettings().setUseWideViewPort(true);

            ((WebView) this.findViewById(R.id.webView)).setWebViewClient(new WebViewClient() {
                // Hides the progress bar once any page finishes; nothing in this class shows it
                // again for later navigations.
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    ((ProgressBar) HBWebViewActivity.this.findViewById(R.id.progressBar)).setVisibility(View.GONE);
                }

                // Only an error on the URL passed in the intent shows the network error layer.
                // Failures of other requests or later pages are ignored, and the retry button
                // holds that same url.
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    String requestUrl = request.getUrl().toString();
                    if (Intrinsics.areEqual(requestUrl, url)) {
                        ((RelativeLayout) HBWebViewActivity.this.findViewById(R.id.networkErrorLayer)).setVisibility(View.VISIBLE);
                        ((ProgressBar) HBWebViewActivity.this.findViewById(R.id.progressBar)).setVisibility(View.GONE);
                    }

                }

                // Returning true means the WebView never navigates on its own. URLs that
                // StringsKt.startsWith accepts with "http" or the asset prefix are loaded into this view
                // explicitly. URLs that StringsKt.endsWith matches with "apk" get a toast. Any other link
                // is dropped, and one URL can take both branches.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (StringsKt.startsWith(url, "http", false) || StringsKt.startsWith(url, "file:///android_asset/", false)) {
                        view.loadUrl(url);
                    }

                    if (StringsKt.endsWith(url, "apk", false)) {
                        Toast.makeText(HBWebViewActivity.this, HBWebViewActivity.this.getString(R.string.net_work_apk_cannot_download), Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
            });

            ((WebView) this.findViewById(R.id.webView)).loadUrl(url);

            // Without a placement id the page is shown with no ad. Otherwise the banner is
            // requested after the page load has started.
            if (adPlacementId == null || adPlacementId.length() == 0) {
                return;
            } else {
                GMAdSlotBanner mGmAdSlotBanner = (new GMAdSlotBanner.Builder())
                        .setBannerSize(4).setAllowShowCloseBtn(true)
                        .setDownloadType(1).build();
                // The banner is kept in a field so onDestroy can release it. Its listener and its
                // load callback both receive this activity.
                this.bannerAd = new GMBannerAd(this, adPlacementId);
                this.bannerAd.setAdBannerListener(new BannerAdListener(this));

                if (this.bannerAd != null) {
                    this.bannerAd.loadAd(mGmAdSlotBanner, new BannerAdCallback(this));
                }
            }
        }

    }

    /**
     * Back walks the WebView history first, so pages opened through shouldOverrideUrlLoading are
     * revisited before the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (((WebView) this.findViewById(R.id.webView)).canGoBack()) {
            ((WebView) this.findViewById(R.id.webView)).goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // bannerAd stays null when the intent, title, URL or placement id was missing, so destroy
        // is guarded.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }

    }
}
