/*
 * Confirm handler for giving up an unfinished answer. It closes the dialog, shows loading, and
 * calls the give-up API for the current user and the topic's questionId. ResponseFlagParser maps
 * the response and GiveUpObserver receives it; both reach the fragment through this listener.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.CreateTopicInfo;

final class UnFinishedAnswerGiveUpListener implements DialogInterface.OnClickListener {
    final UnFinishedAnswerFragment fragment;
    final CreateTopicInfo info;

    UnFinishedAnswerGiveUpListener(UnFinishedAnswerFragment fragment, CreateTopicInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.showLoading(true);
        ApiClient.getInstance().giveUpAnswer(fragment.userInfo.userId, info.questionId)
                .map(new ResponseFlagParser(this))
                .subscribe(new GiveUpObserver(this));
    }
}
