/*
 * Applies micro course search results to SearchKnowledgeActivity, closing the loading dialog first
 * for every message. Success events put activity.microCourses into courseAdapter and attach it to
 * the list with the divider height for show type 4; the condition search calls sortMicroCourses
 * first. Subject counts go to the subject adapter. Failures toast hintMessage, and the two search
 * failures also return to the subject list.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.log.AppLogger;

final class SearchKnowledgeHandler extends Handler {

    final SearchKnowledgeActivity activity;

    SearchKnowledgeHandler(SearchKnowledgeActivity searchKnowledgeActivity) {
        activity = searchKnowledgeActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        activity.dismissLoading();
        switch (message.what) {

            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS:
                // Attaching courseAdapter replaces whatever adapter the list held. An empty result
                // then also sets the empty view.
                activity.courseAdapter.setCourses(activity.microCourses);
                activity.microCourseList.setDividerHeight(activity.getDividerHeight(4));
                activity.microCourseList.setAdapter(activity.courseAdapter);
                AppLogger.debug("---------+mMicList.size() = " + activity.microCourses.size());
                if (activity.microCourses.size() <= 0) {
                    activity.microCourseList.setEmptyView(activity.getEmptyView());
                    return;
                }
                return;
            case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED:
                // Only this failure sets hintMessage; the other failure cases toast whatever
                // hintMessage already holds.
                activity.hintMessage = "暂未搜索到相关数据";
                activity.showToast(activity.hintMessage);
                activity.showSubjectList();
                return;
            case Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS:
                // sortMicroCourses runs before the courses are handed to the adapter.
                activity.sortMicroCourses();
                activity.courseAdapter.setCourses(activity.microCourses);
                activity.microCourseList.setDividerHeight(activity.getDividerHeight(4));
                activity.microCourseList.setAdapter(activity.courseAdapter);
                return;
            case Event.EVENT_GET_MIC_BY_CONDITION_FAILD:
                activity.showSubjectList();
                activity.showToast(activity.hintMessage);
                return;
            case Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS:
                activity.adapter.setSubjects(activity.subjectList);
                return;
            case Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD:
                activity.showToast(activity.hintMessage);
                return;
            default:
                return;
        }
    }
}
