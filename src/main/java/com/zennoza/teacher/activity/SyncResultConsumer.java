/*
 * Success callback for the topic sync request. It receives the parsed flag as an Integer.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.functions.Consumer;

final class SyncResultConsumer implements Consumer {
    final TopicDetailActivity activity;

    SyncResultConsumer(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void accept(Object result) {
        Integer resultFlag = ((Integer) result);
        activity.showLoading(false);
        // Only a flag of 0 counts as success and closes the screen. Any other value, -1 included,
        // leaves the screen open after a failure toast.
        if(resultFlag.intValue() == 0) {
            activity.showToast(activity.getString(R.string.sync_success));
            activity.finish();
        }
        else {
            activity.showToast(activity.getString(R.string.sync_fail));
        }
    }
}
