/*
 * Main-thread handler for AnswerRecordActivity's answer-record results. Success appends the
 * just-loaded batch from loadedRecords to records and refreshes the adapter, while failure only
 * hides the loading state.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class AnswerRecordHandler extends Handler {
    final AnswerRecordActivity activity;

    AnswerRecordHandler(AnswerRecordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case Event.EVENT_GET_ANSWER_RECORD_SUCCESS:
                // Loading is hidden before the batch is checked, so it ends even when nothing was
                // loaded.
                activity.showLoading(false);

                // A null or empty batch sets noMoreData instead of appending; the adapter is
                // refreshed either way.
                if (activity.loadedRecords == null || activity.loadedRecords.isEmpty()) {
                    activity.noMoreData = true;
                } else {
                    // Records are appended, never replaced, so the page keeps earlier batches.
                    activity.records.addAll(activity.loadedRecords);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case Event.EVENT_GET_ANSWER_RECORD_FAIL:
                activity.showLoading(false);
                break;
        }
    }
}
