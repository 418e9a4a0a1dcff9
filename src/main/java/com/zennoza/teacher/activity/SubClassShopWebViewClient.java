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
        // Returning false lets the WebView load every link itself.
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        // The last finished URL is remembered. While isLoaded is false, that URL is loaded once
        // more.
        this.activity.classUrl = str;
        if (!this.activity.isLoaded) {
            webView.loadUrl(str);
        }
        SubClassShopActivity.onPageLoaded(this.activity);
    }
}
