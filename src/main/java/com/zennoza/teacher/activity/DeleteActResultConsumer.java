/*
 * Handles the Integer result of a delete request for PreviewSchoolActionActivity. It always hides
 * the loader and closes the screen only on success.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class DeleteActResultConsumer implements Consumer {
    final PreviewSchoolActionActivity activity;

    DeleteActResultConsumer(PreviewSchoolActionActivity previewSchoolActionActivity) {
        this.activity = previewSchoolActionActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(@NonNull Object obj) {
        Integer num = (Integer) obj;
        this.activity.showLoading(false);
        // Only 0 finishes the activity. Any other value, such as 1, leaves the screen open.
        if (num.intValue() == 0) {
            this.activity.finish();
        }
    }
}
