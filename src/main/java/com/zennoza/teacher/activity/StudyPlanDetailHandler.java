/*
 * Turns the study plan detail load result into UI updates on the main thread. On success it writes
 * the finished and unfinished counts into the two tab labels, fills the student adapter and calls
 * showCourses. On failure it only shows a network error toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.zennoza.teacher.common.Event;

final class StudyPlanDetailHandler extends Handler {
    final StudyPlanDetailActivity activity;

    StudyPlanDetailHandler(StudyPlanDetailActivity studyPlanDetailActivity) {
        this.activity = studyPlanDetailActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // One variable is reused for both labels, each time holding a fresh StringBuilder.
        StringBuilder stringBuilder;
        switch (message.what) {
            // The tab labels show the counts, for example 已完成(3)
            // and 未完成(5). The list opens on the finished students.
            case Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_SUCCESS:
                TextView label = this.activity.rbHasBeenFinished;
                stringBuilder = new StringBuilder("已完成(");
                // An empty list still yields a label, for example 已完成(0), so both tabs are always
                // rewritten on success.
                stringBuilder.append(this.activity.finishedStudents.size()).append(")");
                label.setText(stringBuilder.toString());
                label = this.activity.rbNotFinished;
                stringBuilder = new StringBuilder("未完成(");
                stringBuilder.append(this.activity.unfinishedStudents.size()).append(")");
                label.setText(stringBuilder.toString());
                this.activity.studentAdapter.setStudents(this.activity.finishedStudents);
                this.activity.showCourses();
                return;
            case Event.EVENT_GET_STUDY_PLAN_DETAIL_BY_ID_FAILD:
                this.activity.showToast("获取学生失败，请检查网络连接");
                return;
            default:
                return;
        }
    }
}
