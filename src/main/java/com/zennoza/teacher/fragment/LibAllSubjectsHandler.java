package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

/**
 * Found courses are shown and a failed query only stops the indicators; both clear refreshing and
 * loading so no spinner is left running.
 */
final class LibAllSubjectsHandler extends Handler {
    final MicroCourseLibAllSubjectsFragment fragment;

    LibAllSubjectsHandler(MicroCourseLibAllSubjectsFragment microCourseLibAllSubjectsFragment) {
        fragment = microCourseLibAllSubjectsFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS:
                final MicroCourseLibAllSubjectsFragment f = this.fragment;
                f.swipeRefreshLayout.setRefreshing(false);
                f.swipeRefreshLayout.setLoading(false);
                f.adapter.setItems(f.courses);
                f.adapter.notifyDataSetChanged();
                break;
            case Event.EVENT_GET_MIC_BY_CONDITION_FAILD:
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.swipeRefreshLayout.setLoading(false);
                break;
        }
    }
}
