package com.zennoza.teacher.activity;

import android.text.TextUtils;
import android.view.View;

final class SchoolActionBottomClickListener implements View.OnClickListener {
    final PreviewSchoolActionActivity activity;

    SchoolActionBottomClickListener(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Behaviour depends on `dataType`. Values 1 and 3 just close the screen, 2 discards uploaded
        // images and the preview page, and anything else does nothing.
        switch (this.activity.dataType) {
            case 1:
                this.activity.finish();
                return;
            case 2:
                // Deletion is skipped when imageIds is null or empty, but the preview page is
                // dropped either way.
                if (!TextUtils.isEmpty(this.activity.imageIds)) {
                    PreviewSchoolActionActivity.deleteUploadedImages(this.activity, this.activity.imageIds);
                }
                this.activity.deletePreviewTemplate();
                return;
            case 3:
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
