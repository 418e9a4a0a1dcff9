/*
 * Handles a dialog's confirm button by dismissing the dialog, showing the loading state and
 * sending a give-up request for the given topic through UnFinishedAnswerActivity.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.network.request.GiveUpAnswerRequest;

final class ConfirmRequestClickListener implements DialogInterface.OnClickListener {

    private final UnFinishedAnswerActivity activity;
    private final CreateTopicInfo info;

    ConfirmRequestClickListener(final UnFinishedAnswerActivity activity, final CreateTopicInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showLoading(true);
        // userInfo must already be set on the activity, because its userId is read directly.
        final GiveUpAnswerRequest request = new GiveUpAnswerRequest(activity.userInfo.userId, info.questionId);
        activity.sendRequest(request);
    }
}
