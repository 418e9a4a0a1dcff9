/*
 * Vertical linear layout manager that reports it cannot scroll vertically, so the RecyclerView
 * using it never scrolls its items vertically on its own.
 */
package com.zennoza.teacher.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

final class NonScrollLinearLayoutManager extends LinearLayoutManager {
    NonScrollLinearLayoutManager(LearnReportFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    final LearnReportFragment fragment;

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
