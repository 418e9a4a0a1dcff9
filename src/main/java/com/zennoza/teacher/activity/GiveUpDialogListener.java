/*
 * Confirms giving up an answer. When the activity has topic info, it sends a give-up request built
 * from the current user's id and the question id; otherwise it simply closes the screen.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.GiveUpAnswerRequest;

final class GiveUpDialogListener implements DialogInterface.OnClickListener {
    final TopicDetailForAnswerActivity activity;

    GiveUpDialogListener(TopicDetailForAnswerActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dlg, int which) {
        UserInfo user;
        GiveUpAnswerRequest giveUpRequest;
        // Without topic info there is no question id to send, so closing the screen is the only
        // step.
        if(activity.topicInfo != null) {
            user = activity.getCurrentUser();
            giveUpRequest = new GiveUpAnswerRequest(user.userId, activity.topicInfo.questionId);
            activity.sendRequest(giveUpRequest);
        }
        else {
            activity.finish();
        }
    }
}
