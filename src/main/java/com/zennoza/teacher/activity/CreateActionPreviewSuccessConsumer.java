/*
 * Opens the preview once its page path arrives. It hides the loading view, stores a preview URL on
 * templateInfo, logs the address and starts PreviewSchoolActionActivity with the template and the
 * restored ids.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateActionPreviewSuccessConsumer implements Consumer {

    final CreateActionActivity activity;

    CreateActionPreviewSuccessConsumer(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        String loadUrl = (String) obj;
        activity.showLoading(false);
        // The URL joins the address prefix, the received path and "?status=preview", so a path of
        // "a/index.html" gives prefix + "a/index.html?status=preview".
        activity.templateInfo.pageUrl =
            (new StringBuilder()).append(ProtocolAddressManager.addressPrefix).append(loadUrl)
                .append("?status=")
                .append("preview")
                .toString();
        // The log line shows the address without the status query.
        AppLogger.debug((new StringBuilder("--------loadUrl = ")).append
            (ProtocolAddressManager.addressPrefix).append(loadUrl).toString()
            );
        PreviewSchoolActionActivity.start(activity, activity.templateInfo,
            activity.getRestoredIds());
        // Cleared only after getRestoredIds has been passed on, so the preview receives the ids
        // before the reset.
        activity.restoredIds.clear();
    }
}
