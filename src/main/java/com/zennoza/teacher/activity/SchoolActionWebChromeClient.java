/*
 * WebChromeClient for the web view of PreviewSchoolActionActivity. It copies each page title the
 * web view reports into the tvTitle header and logs load progress without showing it on screen.
 */
package com.zennoza.teacher.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zennoza.teacher.log.AppLogger;

final class SchoolActionWebChromeClient extends WebChromeClient {
    final PreviewSchoolActionActivity activity;

    SchoolActionWebChromeClient(PreviewSchoolActionActivity activity) {
        this.activity = activity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // WebView calls this on the UI thread, so the TextView can be set directly.
        this.activity.tvTitle.setText(title);
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView view, int newProgress) {
        AppLogger.debug("---------newProgress = " + newProgress);
    }
}
