/*
 * Reacts to SchoolStuListFragment's load events. Every message first dismisses the loading dialog.
 * Class and school student-list results then either redraw the adapter or reveal the empty view. A
 * fetched IM account opens IMStudentDetailActivity with that account as the "account" extra. Any
 * other message only dismisses the dialog.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.common.Event;

final class SchoolStuListHandler extends Handler {
    final SchoolStuListFragment fragment;

    SchoolStuListHandler(final SchoolStuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        fragment.dismissLoadingDialog();
        switch (msg.what) {
            case Event.EVENT_GET_ONE_CLASS_STU_SUCCESS:
                // A null or empty stuList shows the empty view instead of redrawing the adapter.
                if (fragment.stuList != null && !fragment.stuList.isEmpty()) {
                    fragment.adapter.notifyDataSetChanged();
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                }
                break;
            case Event.EVENT_SCHOOL_GET_STUDENT_FAIL:
                // On failure, rows that are already loaded stay visible; the empty view appears
                // only when there are none.
                if (fragment.stuList != null && !fragment.stuList.isEmpty()) {
                } else {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                }
                break;
            case Event.EVENT_SCHOOL_GET_STUDENT_SUCCESS:
                // Unlike the class-list case, stuList is not checked for null here, so it must
                // exist when this event arrives.
                if (fragment.stuList.isEmpty()) {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                    fragment.listView.setEmptyView(fragment.emptyView);
                } else {
                    fragment.adapter.notifyDataSetChanged();
                }
                break;
            case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
                fragment.dismissLoadingDialog();

                // msg.obj must be the account String; it is passed to the detail screen unchanged.
                String account = (String) msg.obj;
                Intent intent = new Intent(fragment.activity, IMStudentDetailActivity.class);
                intent.putExtra("account", account);
                fragment.startActivity(intent);
                break;
            case Event.EVENT_GET_IM_USER_INFO_FAIL:
                fragment.dismissLoadingDialog();
                break;
        }
    }
}
