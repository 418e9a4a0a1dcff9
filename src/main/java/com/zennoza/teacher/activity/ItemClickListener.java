/*
 * Routes a click on a report row in HomeworkReportActivity to the editor for that row. It records
 * the row index in activity.currentPosition, then switches on the item's type. Depending on the
 * type it starts EditTextActivity for a result, OverallMeritActivity or HwMasterSituationActivity,
 * passing the item's remark and related data. Type 1 and any unlisted type only record the
 * position.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;

/*package*/ final class ItemClickListener implements OnRecyclerItemClickListener {
    final HomeworkReportActivity activity;

    ItemClickListener(HomeworkReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecyclerItemClick(int pos) {
        HomeworkReportActivity.ReportItem item = activity.reportItems.get(pos);
        new Bundle().putInt("updatePosition", pos);
        // Set for every row type, including types that start no screen.
        activity.currentPosition = pos;
        switch (item.type) {
            case 0:
                // The second argument depends on the type: 0 for type 0, 3 for type 4, 4 for type
                // 5 and 5 for type 6.
                EditTextActivity.startForResult(activity, 0,
                        activity.getString(R.string.score_estimate_title),
                        activity.getString(R.string.score_estimate_subtitle),
                        item.remark, null, true);
                return;
            case 2:
                OverallMeritActivity.start(activity,
                        activity.reportInfo.getSubjectName(),
                        item.overallScore >= 0 ? item.overallScore : 0,
                        item.remark);
                return;
            case 3:
                HwMasterSituationActivity.start(activity,
                        activity.reportInfo.getSubjectName(),
                        (java.util.ArrayList<com.zennoza.teacher.common.KnowledgeDegree>) item.knowledgeList, item.remark);
                return;
            case 4:
                EditTextActivity.startForResult(activity, 3,
                        activity.getString(R.string.title_course_summary),
                        activity.getString(R.string.title_course_summary_hit_tip),
                        item.remark, item.imageUris, false);
                return;
            case 5:
                EditTextActivity.startForResult(activity, 4,
                        activity.getString(R.string.title_after_class_homework),
                        activity.getString(R.string.title_after_class_hit_tip),
                        item.remark, item.imageUris, false);
                return;
            case 6:
                EditTextActivity.startForResult(activity, 5,
                        activity.getString(R.string.hw_topic_status_title),
                        activity.getString(R.string.hw_topic_status_subtitle),
                        item.remark, null, true);
                return;
            default:
        }
    }
}
