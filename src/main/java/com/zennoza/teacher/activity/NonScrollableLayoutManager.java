/*
 * Vertical linear layout manager for the learn report detail list. It reports that it cannot
 * scroll vertically, so the RecyclerView using it does not scroll its items itself.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class NonScrollableLayoutManager extends LinearLayoutManager {

        final LearnReportDetailActivity activity;

        NonScrollableLayoutManager(LearnReportDetailActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public final boolean canScrollVertically() {
            return false;
        }
    }
