/*
 * Applies class-list events to the activity, first dismissing the loading dialog for every
 * message. A loaded list goes to the adapter, or the empty view is shown when there are no
 * classes. A load failure shows a toast. A removal success drops the class with the matching id
 * from classList, refreshes the adapter and shows the empty view once no classes remain.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;

final class StuClassListHandler extends Handler {

    final ManagerStuClassListActivity activity;

    StuClassListHandler(ManagerStuClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed for every message, including message codes that no case handles.
        activity.dismissLoadingDialog();
        switch (msg.what) {
            case Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_SUCCESS:
                if (activity.classList == null || activity.classList.isEmpty()) {
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.classListView.setEmptyView(activity.emptyView);
                } else {
                    activity.classAdapter.setClasses(activity.classList);
                }
                break;
            case Event.EVENT_GET_CLASS_LIST_BY_STUDENT_ID_FAIL:
                activity.showToast("获取信息失败");
                break;
            case Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS:
                // msg.obj must hold an Integer; a null obj would throw NullPointerException on
                // unboxing.
                int classId = (int) msg.obj;
                // Ids of 0 or below are ignored and nothing is removed.
                if (classId > 0) {
                    // nothing is refreshed when the class is no longer in the list
                    for (ClassInfo classInfo : activity.classList) {
                        if (classInfo.classId == classId) {
                            // The return right after this remove ends the for-each, since a list
                            // changed during iteration may throw ConcurrentModificationException
                            // on the next step.
                            activity.classList.remove(classInfo);
                            activity.classAdapter.setClasses(activity.classList);
                            if (activity.classList.isEmpty()) {
                                activity.emptyView.setVisibility(View.VISIBLE);
                                activity.classListView.setEmptyView(activity.emptyView);
                            }
                            return;
                        }
                    }
                }
                break;
        }
    }
}
