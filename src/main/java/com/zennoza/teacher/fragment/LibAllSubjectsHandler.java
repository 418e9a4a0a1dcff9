package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 268 shows the loaded courses and 269 only stops the indicators; both clear refreshing and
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
            case 268:
                final MicroCourseLibAllSubjectsFragment f = this.fragment;
                f.swipeRefreshLayout.setRefreshing(false);
                f.swipeRefreshLayout.setLoading(false);
                f.adapter.setItems(f.courses);
                f.adapter.notifyDataSetChanged();
                break;
            case 269:
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.swipeRefreshLayout.setLoading(false);
                break;
        }
    }
}
