/*
 * Turns mailbox load results into UI changes for MailBoxActivity. Success shows displayList in the
 * list, failure shows an error toast, and other message types are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class MailBoxHandler extends Handler {

        final MailBoxActivity activity;

        MailBoxHandler(MailBoxActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case Event.EVENT_GET_MAILBOX_SUCCESS:
                    // Both branches close the loading dialog only if it exists and is still
                    // showing.
                    if (activity.mailLoadingDialog != null && activity.mailLoadingDialog.isShowing()) {
                        activity.mailLoadingDialog.dismiss();
                    }
                    activity.adapter.setData(activity.displayList);
                    activity.adapter.notifyDataSetChanged();
                    // In both branches the empty view is attached only after a result has arrived.
                    activity.listView.setEmptyView(activity.emptyView);
                    break;
                case Event.EVENT_GET_MAILBOX_FAILED:
                    if (activity.mailLoadingDialog != null && activity.mailLoadingDialog.isShowing()) {
                        activity.mailLoadingDialog.dismiss();
                    }
                    activity.showToast(activity.getString(R.string.get_mail_box_failed));
                    activity.listView.setEmptyView(activity.emptyView);
                    break;
            }
        }
    }
