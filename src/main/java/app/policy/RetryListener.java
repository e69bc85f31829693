/*
 * Retries a failed web view load: it hides the network error layer and reloads the URL captured
 * when the listener was created.
 */
package app.policy;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calvidex.waterreminder.R;
import com.calvidex.cnframework.common.HBWebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RetryListener implements View.OnClickListener {
    public final HBWebViewActivity activity;
    /**
     * Fixed at construction, so a retry always reloads this URL and not whatever the web view last
     * navigated to.
     */
    public final String url;

    public RetryListener(final HBWebViewActivity activity, final String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(final View view) {
        HBWebViewActivity webviewActivity = this.activity;
        String url = this.url;
        int state = HBWebViewActivity.DEFAULT_FLAG;
        Intrinsics.checkNotNullParameter(webviewActivity, "this$0");
        RelativeLayout networkErrorLayer = webviewActivity.findViewById(R.id.networkErrorLayer);
        // GONE also frees the layer's layout space for the web view.
        networkErrorLayer.setVisibility(View.GONE);
        WebView webView = webviewActivity.findViewById(R.id.webView);
        webView.loadUrl(url);
    }
}
