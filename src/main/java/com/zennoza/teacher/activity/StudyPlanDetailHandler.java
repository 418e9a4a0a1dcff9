package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class StudyPlanDetailHandler extends Handler {
    final StudyPlanDetailActivity activity;

    StudyPlanDetailHandler(StudyPlanDetailActivity studyPlanDetailActivity) {
        this.activity = studyPlanDetailActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        StringBuilder stringBuilder;
        switch (message.what) {
            // 230 means the students loaded. The tab labels show the counts, for example 已完成(3)
            // and 未完成(5). The list opens on the finished students.
            case 230:
                TextView label = this.activity.rbHasBeenFinished;
                stringBuilder = new StringBuilder("已完成(");
                stringBuilder.append(this.activity.finishedStudents.size()).append(")");
                label.setText(stringBuilder.toString());
                label = this.activity.rbNotFinished;
                stringBuilder = new StringBuilder("未完成(");
                stringBuilder.append(this.activity.unfinishedStudents.size()).append(")");
                label.setText(stringBuilder.toString());
                this.activity.studentAdapter.setStudents(this.activity.finishedStudents);
                this.activity.showCourses();
                return;
            case 231:
                this.activity.showToast("获取学生失败，请检查网络连接");
                return;
            default:
                return;
        }
    }
}
