/*
 * Applies friend-operation and profile results to the teacher detail screen. Each message first
 * hides loading. Its event code then picks a button change, a toast, or a PASS or REJECT result
 * for the caller followed by finish. The failure toasts show the activity's resultAccount text,
 * which must be filled before the message is sent. A teacher-info success copies serverUserId and
 * serverUserType into the two number views, so those fields must be set first.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class IMTeacherDetailHandler extends Handler {
    final IMTeacherDetailActivity activity;

    IMTeacherDetailHandler(IMTeacherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.hideLoading();
        switch (msg.what) {
            case Event.EVENT_IM_ADD_FRIEND_SUCCESS:
                this.activity.showToast("好友请求发送成功");
                // The disabled grey button marks the request as sent and blocks repeat requests on
                // this screen.
                this.activity.btnAddFriend.setEnabled(false);
                this.activity.btnAddFriend.setText("请求已发送");
                this.activity.btnAddFriend.setBackgroundResource(R.drawable.bg_shape_color_acacac);
                return;
            case Event.EVENT_IM_ADD_FRIEND_FAIL:
                this.activity.showToast(this.activity.resultAccount);
                return;
            case Event.EVENT_IM_DELETE_FRIEND_SUCCESS:
                this.activity.showToast("删除成功");
                this.activity.finish();
                return;
            case Event.EVENT_IM_DELETE_FRIEND_FAIL:
                this.activity.showToast(this.activity.resultAccount);
                return;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS:
                // The status "PASS" and the account go back to the caller. Unlike the student
                // screen, no greeting message is sent here.
                Intent intent = new Intent();
                intent.putExtra("status", "PASS");
                intent.putExtra("account", this.activity.account);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                return;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_FAIL:
                this.activity.showToast("请求出错了");
                return;
            case Event.EVENT_IM_REJECT_ADD_FRIEND_SUCCESS:
                Intent rejectIntent = new Intent();
                rejectIntent.putExtra("status", "REJECT");
                rejectIntent.putExtra("account", this.activity.account);
                this.activity.setResult(Activity.RESULT_OK, rejectIntent);
                this.activity.finish();
                return;
            case Event.EVENT_IM_REJECT_ADD_FRIEND_FAIL:
                this.activity.showToast("请求出错了");
                return;
            case Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS:
                String status = (String) msg.obj;
                // A null or empty string skips parsing and shows only the container and the add
                // button.
                if (TextUtils.isEmpty(status)) {
                    this.activity.llDelSendContainer.setVisibility(View.VISIBLE);
                    this.activity.btnAddFriend.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // A non-empty status must be shaped "<int>,<text>". For example, "1,abc"
                    // passes 1 and "abc" to showFriendStatus, while a value with no comma throws
                    // on index 1.
                    IMTeacherDetailActivity.showFriendStatus(this.activity, Integer.valueOf(status.split(",")[0]), status.split(",")[1]);
                    return;
                }
            case Event.EVENT_IM_GET_FRIEND_STATUS_FAIL:
                this.activity.showToast(this.activity.resultAccount);
                return;
            case Event.EVENT_GET_TEACHER_INFO_SUCCESS:
                // Wrapping the value in String.valueOf keeps an int from being taken as a string
                // resource id by setText.
                this.activity.tvMicNumber.setText(String.valueOf(this.activity.serverUserId));
                this.activity.tvStuNumber.setText(String.valueOf(this.activity.serverUserType));
                return;
        }
    }
}
