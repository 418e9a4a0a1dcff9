package com.zennoza.teacher.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennoza.teacher.log.AppLogger;

/**
 * Drives the page progress bar and title from the WebView.
 */
final class WebViewChromeClient extends WebChromeClient {
    final WebViewLoadUrlActivity activity;

    WebViewChromeClient(WebViewLoadUrlActivity webviewloadurlactivity) {
        super();
        activity = webviewloadurlactivity;
    }

    public final void onProgressChanged(WebView webview, int i) {
        AppLogger.debug((new StringBuilder("---------newProgress = ")).append(i).toString());
        activity.progressBar.setProgress(i);
        // The bar is hidden (8 is View.GONE) only once progress reaches 100. Nothing shows it
        // again here.
        if (activity.progressBar.getProgress() == 100)
            activity.progressBar.setVisibility(8);
    }

    public final void onReceivedTitle(WebView webview, String s) {
        super.onReceivedTitle(webview, s);
        // Shows the page's own title, which may be empty.
        activity.titleView.setText(s);
    }
}
