/*
 * Reacts to the result of the class course-status query on the main thread. On success, the "has
 * looked" radio button is checked and the student list is filtered with true. On failure, only the
 * refresh and load-more indicators are stopped.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class LookStatusHandler extends Handler {
    final MicroCourseLookStatusFragment fragment;

    LookStatusHandler(MicroCourseLookStatusFragment microCourseLookStatusFragment) {
        fragment = microCourseLookStatusFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_SUCCESS:
                final MicroCourseLookStatusFragment f = this.fragment;

                // The radio button is checked before filtering, so the selected tab matches the
                // list that filterStudents builds.
                f.radioGroup.check(R.id.look_status_radio_has_look_rb);
                f.filterStudents(true);
                break;
            case Event.EVENT_GET_CLASS_MIC_COURSE_STATUS_LIST_FAIL:
                fragment.refreshLayout.setRefreshing(false);
                fragment.refreshLayout.setLoading(false);
                break;
        }
    }
}
