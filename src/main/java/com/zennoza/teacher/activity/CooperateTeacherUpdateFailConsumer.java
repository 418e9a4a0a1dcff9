/*
 * Error consumer for an update request: hides the loading view and shows a fixed toast, ignoring
 * the throwable, so no error detail is logged.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CooperateTeacherUpdateFailConsumer implements Consumer {

    final CooperateTeacherListActivity activity;

    CooperateTeacherUpdateFailConsumer(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        activity.showLoading(false);
        activity.showToast("\u66F4\u65B0\u5931\u8D25");
    }
}
