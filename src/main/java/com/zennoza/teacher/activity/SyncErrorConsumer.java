/*
 * Error callback for the topic sync request. It hides loading, shows the sync failure toast and
 * closes the topic detail screen; the error itself is ignored.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.functions.Consumer;

final class SyncErrorConsumer implements Consumer {
    final TopicDetailActivity activity;

    SyncErrorConsumer(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void accept(Object error) {
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.sync_fail));
        activity.finish();
    }
}
