/*
 * Success callback for fetching the page URL. It hides the loader, stores the URL with the
 * activity id appended as the template's page URL, and loads the URL in the web view.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class PageUrlLoadConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    PageUrlLoadConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        String url = (String) obj;
        this.activity.showLoading(false);
        // Example: url P with actId 7 stores P?id=7, while the web view below receives P without
        // the query.
        this.activity.templateInfo.pageUrl = url + "?id=" + this.activity.templateInfo.actId;
        this.activity.mWebView.loadUrl(url);
    }
}
