/*
 * Main-thread handler for AdminAddClassActivity that reacts to message codes from Event. A
 * class-list success binds a fresh ClassSelectAdapter over activity.classList, an add-student
 * success returns RESULT_OK and closes the page, and each failure only shows a toast. Any other
 * code is ignored.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.adapter.ClassSelectAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

final class AdminAddClassHandler extends Handler {
    final AdminAddClassActivity activity;

    AdminAddClassHandler(AdminAddClassActivity adminAddClassActivity) {
        super();
        activity = adminAddClassActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                return;

            // By the time this message arrives, activity.classList must already hold the loaded
            // classes, because the adapter is built straight from it.
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                AppLogger.debug((new StringBuilder()).append("----AdminAddClassActivity-----mHandler----mClassDataList=").append(activity.classList).toString());
                // A new adapter is created on each success, so repeated loads replace the adapter
                // on the list view rather than reusing the old one.
                activity.classAdapter = new ClassSelectAdapter(activity, activity.classList);
                activity.listView.setAdapter(activity.classAdapter);
                activity.classAdapter.notifyDataSetChanged();
                return;

            // On failure the list view keeps whatever adapter it already had.
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
                activity.showToast("\u83B7\u53D6\u73ED\u7EA7\u5217\u8868\u5931\u8D25");
                return;

            // Finishing here closes the page after a successful add.
            case Event.EVENT_ADD_STUDENT_TO_CLASS_SUCCESS:
                activity.showToast("\u62C9\u5B66\u751F\u8FDB\u73ED\u7EA7\u6210\u529F");
                Intent intent = new Intent();
                intent.putExtra("remove_stu_success", true);
                // The remove_stu_success extra marks the outcome for the
                // caller.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;

            // On failure the activity stays open so the user can retry.
            case Event.EVENT_ADD_STUDENT_TO_CLASS_FAILD:
                activity.showToast("\u62C9\u5B66\u751F\u8FDB\u73ED\u7EA7\u5931\u8D25");
                break;
        }
    }
}
