/*
 * Copies each page title the web view reports into the activity's courseName and shows it in the
 * title bar.
 */
package com.zennoza.teacher.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class SubClassShopChromeClient extends WebChromeClient {
    final SubClassShopActivity activity;

    SubClassShopChromeClient(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final void onReceivedTitle(WebView webView, String title) {
        // A later title replaces an earlier one, so the bar follows the most recently reported
        // page.
        this.activity.courseName = title;
        this.activity.tvTitle.setText(this.activity.courseName);
    }
}
