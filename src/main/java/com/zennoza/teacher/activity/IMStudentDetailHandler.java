/*
 * Turns friend-operation results for the student detail screen into UI changes. Every message
 * first dismisses loading. The event code then picks a button update, a toast, or a PASS or REJECT
 * result with the account for the caller before the screen closes. The failure toasts for add,
 * delete and status reuse the activity's requestResult text, so it must be set before the failure
 * message is sent. An accepted request also sends a fixed P2P text message to the student through
 * the IM message service.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

final class IMStudentDetailHandler extends Handler {
    final IMStudentDetailActivity activity;

    IMStudentDetailHandler(IMStudentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.dismissLoading();
        switch (msg.what) {
            case Event.EVENT_IM_ADD_FRIEND_SUCCESS:
                this.activity.showToast("好友请求发送成功");
                // The disabled grey button blocks repeat requests until the friend cache listener
                // resets it after a delete.
                this.activity.addFriendButton.setEnabled(false);
                this.activity.addFriendButton.setText("请求已发送");
                this.activity.addFriendButton.setBackgroundResource(R.drawable.bg_shape_color_acacac);
                return;
            case Event.EVENT_IM_ADD_FRIEND_FAIL:
                this.activity.showToast(this.activity.requestResult);
                return;
            case Event.EVENT_IM_DELETE_FRIEND_SUCCESS:
                this.activity.showToast("删除成功");
                this.activity.finish();
                return;
            case Event.EVENT_IM_DELETE_FRIEND_FAIL:
                this.activity.showToast(this.activity.requestResult);
                return;
            case Event.EVENT_IM_AGREE_ADD_FRIEND_SUCCESS:
                // The caller reads the status "PASS" and the account from the result intent.
                Intent intent = new Intent();
                intent.putExtra("status", "PASS");
                intent.putExtra("account", this.activity.account);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
                // The greeting is built after finish. finish only schedules closing the screen, so
                // this handler still runs to the end and the message is sent.
                IMMessage message = MessageBuilder.createTextMessage(this.activity.account, SessionTypeEnum.P2P, "我已经通过了你的好友请求,现在开始聊天吧!!");
                NIMClient.getService(MsgService.class).sendMessage(message, false);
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
                // On this error, the alias and recommend views are hidden as well.
                this.activity.editAliasView.setVisibility(View.GONE);
                this.activity.recommendButton.setVisibility(View.GONE);
                return;
            case Event.EVENT_IM_GET_FRIEND_STATUS_SUCCESS:
                // msg.obj must be a string shaped "<int>,<text>". For example, "2,note" passes
                // status 2 and the second field "note". A missing comma or a non-integer first
                // part throws here.
                String result = (String) msg.obj;
                IMStudentDetailActivity.showFriendStatus(this.activity, Integer.valueOf(result.split(",")[0]), result.split(",")[1]);
                return;
            case Event.EVENT_IM_GET_FRIEND_STATUS_FAIL:
                this.activity.showToast(this.activity.requestResult);
                return;
        }
    }
}
