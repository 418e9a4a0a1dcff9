/*
 * Web view client for the class shop page that records each finished URL as the fragment's share
 * path and sends followed links to a sub-page activity.
 */
package com.zennoza.teacher.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennoza.teacher.activity.SubClassShopActivity;

final class ClassShopWebViewClient extends WebViewClient {

    final ClassShopFragment fragment;

    ClassShopWebViewClient(ClassShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // sharePath is set before onWebPageFinished runs, so the fragment sees the URL of the page
        // that just finished.
        fragment.sharePath = url;
        // While the fragment's loaded flag is false, the same URL is loaded again.
        if (!fragment.loaded)
            webView.loadUrl(url);
        fragment.onWebPageFinished();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean flag;
        // When the URL check passes, the link opens in SubClassShopActivity and returning true
        // stops the WebView loading it in place; otherwise false lets the WebView load it.
        if (url.contains("")) {
            SubClassShopActivity.start(fragment.attachedActivity, url, "SubPage", false);
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }
}
