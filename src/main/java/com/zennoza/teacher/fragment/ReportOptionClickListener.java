/*
 * Handles a pick from ReportOptionFragment's option dialog. It opens the homework report, the
 * learn report or the student chat detail for the fragment's report item and pupil, or it starts
 * removal through ReportOptionFragment.showRemoveDialog.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.activity.HomeworkReportActivity;
import com.zennoza.teacher.activity.IMStudentDetailActivity;
import com.zennoza.teacher.activity.LearnReportActivity;

final class ReportOptionClickListener implements DialogInterface.OnClickListener {
    final ReportOptionFragment fragment;

    ReportOptionClickListener(ReportOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whether send report
        int index = which;
        // When sendReportAvailable is false, which is shifted up by one before the switch: which 0
        // becomes index 1 (learn report) and which 2 becomes index 3 (remove dialog).
        if (!fragment.sendReportAvailable) {
            index++;
        }
        switch (index) {
            case 0:
                HomeworkReportActivity.start(
                        fragment.getActivity(), fragment.reportItem, fragment.pupilInfo);
                break;
            case 1:
                LearnReportActivity.start(
                        fragment.getActivity(), fragment.reportItem, fragment.pupilInfo);
                break;
            case 2:
                // Chat detail is skipped when pupilInfo is null; the account passed is "student_"
                // followed by the pupil id, for example "student_42".
                if (fragment.pupilInfo != null) {
                    IMStudentDetailActivity.start(
                                fragment.getActivity(), "student_" + fragment.pupilInfo.getPupilId());
                }
                break;
            case 3:
                ReportOptionFragment.showRemoveDialog(fragment);
                break;
            default:
                break;
        }
    }
}
