/*
 * Keeps link navigation inside the web view and records each finished page's URL on the activity
 * as classUrl, then notifies the activity through onPageLoaded.
 */
package com.zennoza.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SubClassShopWebViewClient extends WebViewClient {
    final SubClassShopActivity activity;

    SubClassShopWebViewClient(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Returning false lets the WebView load the link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        this.activity.classUrl = url;
        // Until isLoaded is set, a finished page is loaded once more; onPageLoaded follows in both
        // cases.
        if (!this.activity.isLoaded) {
            webView.loadUrl(url);
        }
        SubClassShopActivity.onPageLoaded(this.activity);
    }
}
