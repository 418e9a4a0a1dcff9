/*
 * Dispatches messages for MyPersonalFragment on the looper of the thread that created it. Each
 * message is logged with its what code and then handled: a user-info update is answered with a
 * broadcast, a loaded school home page gets the fragment's video id and is saved back, code 30900
 * opens the answer square and code 31000 shows an error toast. It reads the fragment's activity,
 * homePageInfo, videoDescId and answerErrorMsg, which must be set before the matching message is
 * posted.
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

final class PersonalFragmentHandler extends Handler {
    final MyPersonalFragment fragment;

    PersonalFragmentHandler(MyPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message handler) {
        AppLogger.debug("---ReqGetAnswerPermission--handler-msg.what=" + handler.what);
        switch (handler.what) {
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                Intent intent = new Intent("com.zennoza.teacher.submit.video.desc.completed");
                this.fragment.activity.sendBroadcast(intent);
                return;
            case Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS:
                AppLogger.debug("--MyPersonalFragment--handleMessage----homePageVideoId=" + this.fragment.videoDescId);
                // The save is skipped when homePageInfo is null or videoDescId is empty.
                if (this.fragment.homePageInfo == null || TextUtils.isEmpty(this.fragment.videoDescId)) {
                    return;
                }
                // homePageInfo is changed in place and its cover cleared, then the whole object is
                // sent in a SaveSchoolHomePageRequest.
                this.fragment.homePageInfo.video = this.fragment.videoDescId;
                this.fragment.homePageInfo.cover = "";
                SaveSchoolHomePageRequest saveSchoolHomePageRequest = new SaveSchoolHomePageRequest(this.fragment.homePageInfo);
                this.fragment.sendRequest(saveSchoolHomePageRequest);
                return;
            case 30900:
                AnswerSquareActivity.start(this.fragment.activity, false);
                return;
            case 31000:
                AppLogger.debug("---ReqGetAnswerPermission--handler-errorMsgAnswer=" + this.fragment.answerErrorMsg);
                // A non-empty answerErrorMsg becomes the toast; null or empty falls back to the
                // fixed message.
                if (!TextUtils.isEmpty(this.fragment.answerErrorMsg)) {
                    this.fragment.showToast(this.fragment.answerErrorMsg);
                    return;
                } else {
                    this.fragment.showToast("请求出错");
                    return;
                }
        }
    }
}
