/*
 * Success callback for saving the preview activity page. It records the returned id and creation
 * time on templateInfo, completes the page URL, opens CompleteActionActivity with templateInfo,
 * and closes this screen with RESULT_OK.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class SavePreviewActSuccessConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    SavePreviewActSuccessConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Integer num = (Integer) obj;
        this.activity.showLoading(false);
        this.activity.templateInfo.actId = num;
        this.activity.templateInfo.createTime = System.currentTimeMillis();
        // This must run after actId is assigned so the new id is appended. Example: pageUrl P and
        // id 12 become P?id=12.
        this.activity.templateInfo.pageUrl += "?id=" + this.activity.templateInfo.actId;
        CompleteActionActivity.start(this.activity, this.activity.templateInfo);
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
