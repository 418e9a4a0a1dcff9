/*
 * Error consumer for a teacher removal: hides the loading view and shows a fixed toast, without
 * logging the error or touching the list.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CooperateTeacherRemoveFailConsumer implements Consumer {

    final CooperateTeacherListActivity activity;

    CooperateTeacherRemoveFailConsumer(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        activity.showLoading(false);
        activity.showToast("\u79FB\u9664\u5931\u8D25");
    }
}
