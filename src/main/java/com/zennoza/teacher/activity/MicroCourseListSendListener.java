/*
 * Confirm-button handler that sends the chosen micro-courses once the user agrees.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.network.request.MicroCourseRequest;

final class MicroCourseListSendListener implements DialogInterface.OnClickListener {
    final String courseIds;
    final MicroCourseListActivity activity;

    MicroCourseListSendListener(MicroCourseListActivity activity, String str) {
        this.activity = activity;
        this.courseIds = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog closes and the loading indicator shows before the request is built and sent.
        // courseIds is fixed at construction, while the receiver and topic are read from the
        // screen's fields at click time.
        dialog.dismiss();
        this.activity.showLoading(true);
        MicroCourseRequest microCourseRequest = new MicroCourseRequest(this.activity, null, 3);
        microCourseRequest.setCourseIds(this.courseIds);
        microCourseRequest.setReceiverIds(this.activity.receiverId);
        microCourseRequest.setTopicId(this.activity.topicId);
        this.activity.sendRequest(microCourseRequest);
    }
}
