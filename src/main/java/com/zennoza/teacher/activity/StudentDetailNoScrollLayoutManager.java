/*
 * A vertical, non-reversed LinearLayoutManager whose canScrollVertically returns false, so the
 * RecyclerView does not scroll its own rows.
 */
package com.zennoza.teacher.activity;

final class StudentDetailNoScrollLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    final com.zennoza.teacher.activity.StudentDetailActivity activity;

    StudentDetailNoScrollLayoutManager(com.zennoza.teacher.activity.StudentDetailActivity activity, android.content.Context context) {
        super(context, 1, false);
        this.activity = activity;
        return;
    }

    @Override
    public final boolean canScrollVertically()
    {
        return false;
    }
}
