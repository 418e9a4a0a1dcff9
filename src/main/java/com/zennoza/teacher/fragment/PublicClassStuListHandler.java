/*
 * Applies the result of the public-course student-list request to PublicClassStuListFragment's
 * views, on the looper the Handler was built for. Success and failure both hide the loading
 * indicator and stop refresh and load-more. Only success redraws the adapter and rewrites the
 * student count.
 */
package com.zennoza.teacher.fragment;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class PublicClassStuListHandler extends Handler {
    final PublicClassStuListFragment fragment;

    PublicClassStuListHandler(final PublicClassStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_SUCCESS:
                fragment.showLoading(false);
                fragment.refreshLayout.setRefreshing(false);
                fragment.refreshLayout.setLoading(false);
                fragment.adapter.notifyDataSetChanged();
                // Attached after the data change, so the list can fall back to the empty view when
                // the adapter has no rows.
                fragment.listView.setEmptyView(fragment.emptyView);
                // Student count
                fragment.countText.setText(fragment.getString(R.string.text_public_class_stu_number,
                        fragment.adapter.getCount()));
                break;
            case Event.EVENT_GET_STU_LIST_BY_PUBLIC_COURSE_FAILED:
                fragment.showLoading(false);
                fragment.refreshLayout.setRefreshing(false);
                fragment.refreshLayout.setLoading(false);
                // Failure leaves the adapter and the count text untouched, so rows already shown
                // stay as they are.
                fragment.listView.setEmptyView(fragment.emptyView);
                break;
            default:
                break;
        }
    }
}
