/*
 * Shows a single web page in a toolbar screen. The Intent supplies the title and URL and can ask
 * for a banner ad. Loading errors in the main frame show an error layer, and its button reloads
 * the first URL. The WebViewClient takes over every link: http links load in the same view, and
 * links ending in "apk" show a toast instead. The back button walks the page history before it
 * closes the screen. Banner events go to analytics, and a loaded banner is placed in its container
 * while the page gets 60 dp of bottom padding.
 */
package com.calvidex.waterreminder.common

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.calvidex.waterreminder.R
import android.view.ViewGroup
import android.widget.TextView
import lib.app.core.AppConfig
import app.core.BaseActivity
import lib.framework.core.analytics.Analytics
import lib.framework.core.utils.DisplayUtils

class CommonWebViewActivity : BaseActivity() {
    /**
     * These getters call findViewById on every access, so they only work after setContentView in
     * onCreate.
     */
    private val bannerAdContainer get() = findViewById<ViewGroup>(R.id.bannerAdContainer)
    private val webView get() = findViewById<WebView>(R.id.webView)
    private val titleTextView get() = findViewById<TextView>(R.id.titleTextView)
    private val networkErrorButton get() = findViewById<View>(R.id.networkErrorButton)
    private val networkErrorLayer get() = findViewById<View>(R.id.networkErrorLayer)
    /**
     * Kept so onAdLoaded can read the banner view and onDestroy can release it. It stays null
     * unless EXTRA_SHOW_AD was set.
     */
    private var bannerAd: GMBannerAd? = null

    private fun loadBannerAd() {
        val adSlot = GMAdSlotBanner.Builder()
            .setBannerSize(4).setAllowShowCloseBtn(true)
            .setDownloadType(1).build()
        // This listener only reports display and interaction events to analytics; the load result
        // is handled by the callback below.
        bannerAd = GMBannerAd(this, AppConfig.bannerAdId).also {
            it.setAdBannerListener(object : GMBannerAdListener {
                override fun onAdClicked() {
                    Analytics.event(this@CommonWebViewActivity, "ad", "banner", "click")
                }

                override fun onAdClosed() {
                    Analytics.event(this@CommonWebViewActivity, "ad", "banner", "close")
                }

                override fun onAdLeftApplication() {
                    Analytics.event(this@CommonWebViewActivity, "ad", "banner", "left")
                }

                override fun onAdOpened() {
                    Analytics.event(this@CommonWebViewActivity, "ad", "banner", "opened")
                }

                override fun onAdShow() {
                    Analytics.event(this@CommonWebViewActivity, "ad", "banner", "view")
                }

                override fun onAdShowFail(error: AdError) {
                    Analytics.event(this@CommonWebViewActivity, "ad", "banner", "fail")
                    val errorMessage = "banner ad fail, code: ${error.code}, message: ${error.message}"
                }
            })
        }
        bannerAd?.loadAd(adSlot, object : GMBannerAdLoadCallback {
            override fun onAdFailedToLoad(error: AdError) {
                Analytics.event(this@CommonWebViewActivity, "ad", "banner", "load_fail")
                val errorMessage = "banner ad load fail, code: ${error.code}, message: ${error.message}"
            }

            override fun onAdLoaded() {
                Analytics.event(this@CommonWebViewActivity, "ad", "banner", "load_success")
                val adView = bannerAd?.bannerView
                if (adView != null) {
                    // Clearing the container first means that another successful load replaces the
                    // old banner instead of adding a second one.
                    bannerAdContainer.removeAllViews()
                    bannerAdContainer.setBackgroundColor(Color.WHITE)
                    bannerAdContainer.addView(adView)
                    // 60 dp is turned into pixels for this device, for example 180 px at a density
                    // of 3.
                    val bottomMargin = DisplayUtils.dp(this@CommonWebViewActivity, 60F).toInt()
                    webView.setPadding(0, 0, 0, bottomMargin)
                }
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        setContentView(R.layout.activity_common_webview)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // The !! is safe only because setSupportActionBar was called on the line above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.navigationIcon =
            VectorDrawableCompat.create(resources, R.drawable.ic_fox_navigation_back_toolbar, null)
        toolbar.setNavigationOnClickListener { view ->
            this@CommonWebViewActivity.onNavigationClick(view)
        }

        // With no Intent, the screen shows just the toolbar.
        if (intent == null) { return }
        val showAd = intent.getBooleanExtra("EXTRA_SHOW_AD", false)

        val initialTitle = intent.getStringExtra("EXTRA_KEY_TITLE")
        val initialUrl = intent.getStringExtra("EXTRA_KEY_URL")
        // The title and the URL are both required; if either is missing or empty the page is never
        // loaded and no ad is requested.
        if (initialTitle.isNullOrEmpty() || initialUrl.isNullOrEmpty()) return
        titleTextView.text = initialTitle
        networkErrorButton.setOnClickListener {
            // initialUrl is known to be non-null here, and retries always reload this first URL,
            // not the page the user navigated to.
            retryLoad(initialUrl, it)
        }
        webView.settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            loadWithOverviewMode = true
            javaScriptEnabled = true
            useWideViewPort = true
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Only a failure of the page itself shows the error layer; failed images, scripts
                // and other sub-resources are ignored.
                if (request.isForMainFrame) networkErrorLayer.visibility = View.VISIBLE
            }

            // Returning true stops the WebView from navigating on its own. Links starting with
            // "http", which also covers https, are loaded here. A URL ending in "apk" shows the
            // toast, and if it also starts with http it is loaded as well. Any other link, such as
            // one with a custom scheme, does nothing.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("http")) {
                    view.loadUrl(url)
                }
                if (url.endsWith("apk")) {
                    Toast.makeText(this@CommonWebViewActivity, getString(R.string.bp_setting_toast_no_mobile), Toast.LENGTH_SHORT).show()
                }
                return true
            }
        }
        webView.loadUrl(initialUrl)
        if (showAd) {
            loadBannerAd()
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView history and only closes the activity when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the banner if one was created; without the ad it is null and nothing happens.
        bannerAd?.destroy()
    }

    private fun onNavigationClick(view: View?) {
        finish()
    }

    private fun retryLoad(url: String, view: View) {
        networkErrorLayer.visibility = View.GONE
        webView.loadUrl(url)
    }
}
