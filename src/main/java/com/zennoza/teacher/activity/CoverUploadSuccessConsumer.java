/*
 * Success callback for the cover upload. It turns the uploaded file id into a download URL, stores
 * that URL as the template's cover, and then asks PreviewSchoolActionActivity to create the
 * activity.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CoverUploadSuccessConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    CoverUploadSuccessConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Integer num = (Integer) obj;
        AppLogger.debug("--------intValue() = " + num.intValue());
        // Example: file id 42 gives FILE_DOWNLOAD followed by ?file_id=42.
        String coverUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + num.intValue();
        this.activity.templateInfo.cover = coverUrl;
        // The cover is stored on templateInfo before createActivity runs, so the cover is already
        // set on templateInfo when that call is made.
        PreviewSchoolActionActivity.createActivity(this.activity);
    }
}
