/*
 * Completes the two network exchanges of SettingAnswerSubjectsActivity: saving the chosen subjects
 * and loading the saved answer settings. Every handled case first hides the loading indicator.
 * Both load outcomes build a fresh SettingAnswerSubjectsAdapter over activity.stages, so the list
 * is shown even when loading fails. The save path stores the choice in BasePreference, then
 * broadcasts, sets RESULT_OK and closes.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SettingAnswerSubjectsAdapter;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

final class SubjectSettingHandler extends Handler {
    // Hides loading and handles save success (313, broadcasts the
    // interesting-subject change), save failure (314) and the loaded (317) or
    // failed (318) subject settings, which fill the subject list.
    final SettingAnswerSubjectsActivity activity;

    SubjectSettingHandler(SettingAnswerSubjectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case Event.EVENT_SET_CONCERNED_SUBJECTS_SUCCESS:
            activity.showLoading(false);
            activity.showToast(activity.getString(R.string.text_setting_success));
            // An empty selection leaves the stored preference untouched, but the broadcast and
            // RESULT_OK still go out.
            if (!TextUtils.isEmpty(activity.selectedSubjects)) {
                BasePreference.getInstance().setConcernedSubject(
                        activity.selectedSubjects);
            }
            // The broadcast is an implicit intent carrying a custom action string, so it reaches
            // receivers registered for that action.
            activity.sendBroadcast(new Intent("com.zennoza.teacher.action_interesting_subject_changed"));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            break;
        case Event.EVENT_SET_CONCERNED_SUBJECTS_FAIL:
            activity.showLoading(false);
            activity.showToast(activity.getString(R.string.text_setting_failed));
            break;
        case Event.EVENT_GET_ANSWER_INFO_SUCCESS:
            activity.showLoading(false);
            // The server's concerned subjects overwrite the local preference only when they are
            // present. Otherwise the value already stored is kept, and it is logged on the next
            // line.
            if (activity.answerInfo != null && !TextUtils.isEmpty(activity.answerInfo.getConcernedSubjects())) {
                AppLogger.debug("SettingAnswerSubjectsActivity---getConcernedSubjects=" + activity.answerInfo.getConcernedSubjects());
                BasePreference.getInstance().setConcernedSubject(activity.answerInfo.getConcernedSubjects());
            }
            AppLogger.debug("SettingAnswerSubjectsActivity--BasePreference-getConcernedSubjects=" + BasePreference.getInstance().getConcernedSubject());
            activity.subjectsAdapter = new SettingAnswerSubjectsAdapter(activity, activity.stages);
            activity.recyclerView.setAdapter(activity.subjectsAdapter);
            break;
        case Event.EVENT_GET_ANSWER_INFO_FAIL:
            activity.showLoading(false);
            // On failure the list is still built from stages, with no preference update.
            activity.subjectsAdapter = new SettingAnswerSubjectsAdapter(activity, activity.stages);
            activity.recyclerView.setAdapter(activity.subjectsAdapter);
            break;
        }
    }
}
