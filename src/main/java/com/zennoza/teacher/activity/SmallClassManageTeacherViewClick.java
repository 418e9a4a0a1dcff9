/*
 * Forwards a debounced click to the manage-teacher list activity's onViewClicked along with the
 * tapped view, so the activity can branch on its id.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SmallClassManageTeacherViewClick extends DebouncingOnClickListener {
    final SmallClassManageTeacherListActivity_ViewBinding binding;
    final SmallClassManageTeacherListActivity            activity;

    SmallClassManageTeacherViewClick(SmallClassManageTeacherListActivity_ViewBinding binding, SmallClassManageTeacherListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Debouncing comes from the parent class, which suppresses rapid repeat taps before this
        // runs.
        this.activity.onViewClicked(view);
    }
}
