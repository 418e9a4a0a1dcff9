/*
 * Opens the detail screen for a tapped report, passing LearnReportDetailActivity the fragment's
 * context, its pupilInfo and the LearnReportRecord at that position in records.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.activity.LearnReportDetailActivity;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;

final class LearnReportItemClickListener implements OnRecyclerItemClickListener {
    final LearnReportFragment fragment;

    LearnReportItemClickListener(LearnReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRecyclerItemClick(int position) {
        // The position indexes records directly, so records must match the adapter's rows.
        LearnReportFragment.LearnReportRecord report = this.fragment.records.get(position);
        LearnReportDetailActivity.start(this.fragment.context, this.fragment.pupilInfo, report);
    }
}
