/*
 * Main-thread handler for the micro-course list screen that turns push and load results into UI
 * updates. Unknown codes are ignored after the loading indicator is hidden.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class MicroCourseListHandler extends Handler {
    final MicroCourseListActivity activity;

    MicroCourseListHandler(MicroCourseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The loading indicator is hidden before the switch, so every message, including an
        // unknown code, ends it.
        this.activity.showLoading(false);
        switch (msg.what) {
            case Event.EVENT_MICRO_COURSE_PUSH_SUCCESS:
                Intent intent = new Intent();
                // The result is RESULT_OK carrying the adapter's selected count, which is
                // read before the screen finishes.
                intent.putExtra("number", this.activity.adapter.getSelectedCount());
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            // A failed push only shows a toast. The screen stays open with its current selection.
            case Event.EVENT_MICRO_COURSE_PUSH_FAIL:
                this.activity.showToast("发送失败");
                return;
            // 265 redraws the list from the adapter's current data, and 266 shows a load-failure
            // toast.
            case 265:
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 266:
                this.activity.showToast("获取微课失败");
                return;
            default:
                return;
        }
    }
}
