package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Hides the loading view after an update and picks a toast from the Boolean result.
 */
final class CooperateTeacherUpdateSuccessConsumer implements Consumer {

    final CooperateTeacherListActivity activity;

    CooperateTeacherUpdateSuccessConsumer(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Boolean success = (Boolean) obj;
        activity.showLoading(false);
        // A false result shows the same text as the update failure consumer.
        if (success) {
            activity.showToast("\u66F4\u65B0\u6210\u529F");
        } else {
            activity.showToast("\u66F4\u65B0\u5931\u8D25");
        }
    }
}
