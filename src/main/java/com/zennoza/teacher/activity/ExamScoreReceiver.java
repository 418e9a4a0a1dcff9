/*
 * Broadcast receiver that applies an exam-score update to the first report item of
 * HomeworkReportActivity. It reads an ExamInfo list from EXTRA_SUBJECT and an "examId" extra,
 * stores the id on item 0, and copies the remark of the entry that matches the activity's pupil.
 * It then refreshes item 0 with a payload, or fully when the list is absent or empty.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.log.AppLogger;

import java.io.Serializable;
import java.util.List;

/*package*/ final class ExamScoreReceiver extends BroadcastReceiver {
    final HomeworkReportActivity activity;

    ExamScoreReceiver(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        List<ExamInfo> examInfos = (List<ExamInfo>) intent.getSerializableExtra(Intent.EXTRA_SUBJECT);
        // A missing "examId" extra yields 0, and that 0 is still written to the item.
        int examId = intent.getIntExtra("examId", 0);
        AppLogger.debug("-------onReceive----examId = " + examId);
        HomeworkReportActivity.ReportItem item = activity.reportItems.get(0);
        item.examId = examId;
        if (examInfos != null && !examInfos.isEmpty()) {
            for (ExamInfo examInfo : examInfos) {
                // Only the first entry with a matching pupilId is used. With no match the item
                // keeps its previous remark, which is still sent as "reportContent".
                if (examInfo.getPupilId() == activity.pupilInfo.getPupilId()) {
                    item.remark = examInfo.getRemark();
                    break;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("updateExamScore", (Serializable) examInfos);
            bundle.putSerializable("reportContent", item.remark);
            activity.reportAdapter.notifyItemChanged(0, bundle);
        } else {
            activity.reportAdapter.notifyItemChanged(0);
        }
    }
}
