/*
 * Chrome client for WebViewLoadUrlActivity: loading progress drives the activity's progress bar,
 * and each page title received is shown in its title view.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennoza.teacher.log.AppLogger;

final class WebViewChromeClient extends WebChromeClient {
    final WebViewLoadUrlActivity activity;

    WebViewChromeClient(WebViewLoadUrlActivity webviewloadurlactivity) {
        super();
        activity = webviewloadurlactivity;
    }

    public final void onProgressChanged(WebView webview, int newProgress) {
        AppLogger.debug((new StringBuilder("---------newProgress = ")).append(newProgress).toString());
        // Progress arrives as 0 to 100; the bar is set first and then read back for the check
        // below.
        activity.progressBar.setProgress(newProgress);
        // The bar is hidden (8 is View.GONE) only once progress reaches 100, and shown again
        // (0 is View.VISIBLE) while a later page is loading.
        if (activity.progressBar.getProgress() == 100)
            activity.progressBar.setVisibility(View.GONE);
        else
            activity.progressBar.setVisibility(View.VISIBLE);
    }

    public final void onReceivedTitle(WebView webview, String title) {
        super.onReceivedTitle(webview, title);
        // Each new title replaces the previous one in the title view.
        activity.titleView.setText(title);
    }
}
