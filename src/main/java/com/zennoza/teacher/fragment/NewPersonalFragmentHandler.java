/*
 * Dispatches messages for NewPersonalFragment on the looper of the thread that built it, as with
 * any Handler made by the no-argument constructor. Every message is logged with its what code
 * first. A user-info update is answered with a broadcast, a loaded school home page is given the
 * fragment's video id and saved back, code 30900 opens the answer square and code 31000 shows a
 * toast. The fragment must fill schoolHomePageInfo, videoDescId and schoolVideoDescId before
 * posting the matching message.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.activity.AnswerSquareActivity;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.SaveSchoolHomePageRequest;

final class NewPersonalFragmentHandler extends Handler {
    final NewPersonalFragment fragment;

    NewPersonalFragmentHandler(NewPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message handler) {
        AppLogger.debug("---ReqGetAnswerPermission--handler-msg.what=" + handler.what);
        switch (handler.what) {
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                Intent intent = new Intent("com.zennoza.teacher.submit.video.desc.completed");
                this.fragment.activity.sendBroadcast(intent);
                break;
            case Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS:
                // Nothing is saved without page info or a non-empty videoDescId.
                if (this.fragment.schoolHomePageInfo == null || TextUtils.isEmpty(this.fragment.videoDescId)) {
                    return;
                }
                // The info object is changed in place, its cover cleared, and then sent whole in a
                // SaveSchoolHomePageRequest.
                this.fragment.schoolHomePageInfo.video = this.fragment.videoDescId;
                this.fragment.schoolHomePageInfo.cover = "";
                SaveSchoolHomePageRequest request = new SaveSchoolHomePageRequest(this.fragment.schoolHomePageInfo);
                this.fragment.sendRequest(request);
                break;
            case 30900:
                AnswerSquareActivity.start(this.fragment.activity, false);
                break;
            case 31000:
                AppLogger.debug("---ReqGetAnswerPermission--handler-errorMsgAnswer=" + this.fragment.schoolVideoDescId);
                // A non-empty schoolVideoDescId is shown as the toast text; null or empty falls
                // back to the fixed message.
                if (!TextUtils.isEmpty(this.fragment.schoolVideoDescId)) {
                    this.fragment.showToast(this.fragment.schoolVideoDescId);
                    break;
                } else {
                    this.fragment.showToast("请求出错");
                    break;
                }
        }
    }
}
