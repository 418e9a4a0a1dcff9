/*
 * Main-thread message handler for the micro-course draft screen that reacts to load results by
 * message code. Code 1 loads the next page and refreshes the adapter, then runs the failure
 * branch's step of attaching the empty view to the list. The success event starts a filtered
 * database query for the current user's id, handing over the screen's callback to receive the
 * results. Any other code is ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class MicroCourseDraftHandler extends Handler {
    final MicroCourseDraftActivity activity;

    MicroCourseDraftHandler(MicroCourseDraftActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.loadNextPage();
                this.activity.adapter.notifyDataSetChanged();
                // falls through: the empty view is set after loading as well
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED:
                // Once the empty view is attached, the list shows it whenever the adapter has no
                // rows, both after a page load and after a failed request.
                this.activity.listView.setEmptyView(this.activity.emptyView);
                return;
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS:
                // Without a logged-in user, this code queries nothing and is dropped silently.
                if (this.activity.userInfo != null) {
                    MicroCourseDraftActivity.getDatabaseController().queryMicroCoursesFiltered(this.activity, String.valueOf(this.activity.userInfo.userId), this.activity.callback, true);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
