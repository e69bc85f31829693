/*
 * Retries loading the web page after a network error, by hiding the error layer and reloading the
 * stored URL into the web view.
 */
package app.setting.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.calvidex.waterreminder.R;
import com.calvidex.waterreminder.main.me.setting.CommonWebViewActivity;

public final class RetryLoadClickListener implements View.OnClickListener {
    public final CommonWebViewActivity activity;
    /**
     * May be null; then only the error layer is hidden.
     */
    public final String url;

    public RetryLoadClickListener(CommonWebViewActivity commonWebViewActivity, String str) {
        this.activity = commonWebViewActivity;
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity activity = this.activity;
        String url = this.url;
        ((RelativeLayout) activity.findViewById(R.id.networkErrorLayer)).setVisibility(View.INVISIBLE);
        if (url != null) {
            ((WebView) activity.findViewById(R.id.webView)).loadUrl(url);
        }
    }
}
