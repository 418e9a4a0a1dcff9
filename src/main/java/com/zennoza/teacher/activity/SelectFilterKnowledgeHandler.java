/*
 * Shows subject counts in SelectFilterKnowledgeActivity for the selected school stage, hiding the
 * loading indicator for every message. On success, stage is matched against the primary, junior
 * high and senior high resource strings, and the matching list goes to the adapter; the empty view
 * is set when that list is empty. Failure shows hintMessage.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class SelectFilterKnowledgeHandler extends Handler {

    final SelectFilterKnowledgeActivity activity;

    SelectFilterKnowledgeHandler(SelectFilterKnowledgeActivity selectFilterKnowledgeActivity) {
        activity = selectFilterKnowledgeActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.hideLoading();
        switch (message.what) {

            case Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS:
                // stage must be non-null here. A value matching none of the three strings leaves
                // the adapter untouched.
                if (activity.stage.equals(activity.getString(R.string.str_primary_school))) {
                    activity.adapter.setSubjects(activity.primaryList);
                    if (activity.primaryList.size() <= 0) {
                        // The empty view is set only for an empty result; a non-empty result
                        // leaves any empty view set earlier in place.
                        activity.knowledgeList.setEmptyView(activity.emptyView);
                        return;
                    }
                    return;
                } else if (activity.stage.equals(activity.getString(R.string.str_junior_high_school))) {
                    activity.adapter.setSubjects(activity.juniorList);
                    if (activity.juniorList.size() <= 0) {
                        activity.knowledgeList.setEmptyView(activity.emptyView);
                        return;
                    }
                    return;
                } else if (activity.stage.equals(activity.getString(R.string.str_senior_high_school))) {
                    activity.adapter.setSubjects(activity.seniorList);
                    if (activity.seniorList.size() <= 0) {
                        activity.knowledgeList.setEmptyView(activity.emptyView);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD:
                activity.showToast(activity.hintMessage);
                return;
            default:
                return;
        }
    }
}
