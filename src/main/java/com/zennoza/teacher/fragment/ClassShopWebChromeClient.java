/*
 * Chrome client that copies each page title the WebView reports into ClassShopFragment.shareTitle,
 * so the newest title replaces the last one, and logs it at debug level.
 */
package com.zennoza.teacher.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennoza.teacher.log.AppLogger;

final class ClassShopWebChromeClient extends WebChromeClient {

    final ClassShopFragment fragment;

    ClassShopWebChromeClient(ClassShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        fragment.shareTitle = title;
        AppLogger.debug((new StringBuilder("devuser-----------web title:")).append(title)
                .toString());
    }
}
