package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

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
            case 319:
                activity.showLoading(false);

                // A null or empty batch sets noMoreData instead of appending; the adapter is
                // refreshed either way.
                if (activity.loadedRecords == null || activity.loadedRecords.isEmpty()) {
                    activity.noMoreData = true;
                } else {
                    activity.records.addAll(activity.loadedRecords);
                }
                activity.adapter.notifyDataSetChanged();
                break;
            case 320:
                // On failure only the loading indicator is hidden.
                activity.showLoading(false);
                break;
        }
    }
}
