/*
 * Page client for WebViewLoadUrlActivity whose two overrides only call WebViewClient's own
 * methods, so page start and finish behave as the default.
 */
package com.zennoza.teacher.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewPageClient extends WebViewClient {
    final WebViewLoadUrlActivity activity;

    WebViewPageClient(WebViewLoadUrlActivity webviewloadurlactivity) {
        super();
        activity = webviewloadurlactivity;
    }

    public final void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);
    }

    public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        super.onPageStarted(webview, url, bitmap);
    }
}
