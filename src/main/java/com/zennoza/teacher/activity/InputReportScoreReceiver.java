/*
 * Receives the score list broadcast for the report input screen and turns each ExamInfo into a
 * ReportPupilInfo. Whether the broadcast carries an examName decides the target. Without one, the
 * list fills editedPupils and inputAllScoreContent. With one, it fills pupils, examName and
 * inputScoreContent. examId is taken from the intent on every matching broadcast, even when the
 * list is missing or empty.
 */
package com.zennoza.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ExamInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class InputReportScoreReceiver extends BroadcastReceiver {
    final InputReportActivity activity;

    InputReportScoreReceiver(InputReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only this action is handled; for any other action examId and both lists keep their
        // values.
        if (intent.getAction().equals("com.zennoza.teacher.action_score_list")) {
            List list = (List) intent.getSerializableExtra("android.intent.extra.SUBJECT");
            // A missing examId extra yields -1.
            this.activity.examId = intent.getIntExtra("examId", -1);
            String examStr = intent.getStringExtra("examName");
            AppLogger.debug("InputReportActivity--onReceive--examId=" + this.activity.examId);
            AppLogger.debug("InputReportActivity--onReceive--intent=" + intent);
            AppLogger.debug("InputReportActivity--onReceive--examName=" + intent.getStringExtra("examName"));
            // A null or empty list leaves both pupil lists and both summary texts as they were,
            // although examId has already changed.
            if (list != null && !list.isEmpty()) {
                ArrayList reportList = new ArrayList();
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    ExamInfo subjectScoreInfo = (ExamInfo) iterator.next();
                    ReportPupilInfo pupilInfo = new ReportPupilInfo();
                    // The score arrives as a string and is parsed to a float, so "87.5" gives
                    // 87.5. A null or non-numeric score throws and stops the handling of the whole
                    // broadcast.
                    pupilInfo.setScore(Float.parseFloat(subjectScoreInfo.getScore()));
                    pupilInfo.setPupilHeaderPic(subjectScoreInfo.getPupilHeaderPic());
                    pupilInfo.setPupilId(subjectScoreInfo.getPupilId());
                    pupilInfo.setRemark(subjectScoreInfo.getRemark());
                    pupilInfo.setPupilName(subjectScoreInfo.getPupilName());
                    reportList.add(pupilInfo);
                }
                // Without an examName the new list replaces editedPupils, and the examName field
                // keeps its earlier value.
                if (TextUtils.isEmpty(examStr)) {
                    this.activity.editedPupils = reportList;
                    if (this.activity.editedPupils.isEmpty()) {
                        this.activity.inputAllScoreContent.setText("");
                    } else {
                        this.activity.inputAllScoreContent.setText(R.string.text_has_add);
                    }
                } else {
                    // With an examName, the name and the list are stored together, so pupils
                    // matches the exam that was named last.
                    this.activity.examName = examStr;
                    this.activity.pupils = reportList;
                    if (this.activity.pupils.isEmpty()) {
                        this.activity.inputScoreContent.setText("");
                    } else {
                        this.activity.inputScoreContent.setText(R.string.text_has_add);
                    }
                }
            }
        }
    }
}
