/*
 * Sends a debounced click to the manage-teacher list activity's onViewClicked with the tapped
 * view, so the same handler serves every bound control.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SmallClassManageTeacherViewClickAlt extends DebouncingOnClickListener {
    final SmallClassManageTeacherListActivity_ViewBinding binding;
    final SmallClassManageTeacherListActivity            activity;

    SmallClassManageTeacherViewClickAlt(SmallClassManageTeacherListActivity_ViewBinding binding, SmallClassManageTeacherListActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        // Does the same as the sibling click class, so both paths reach one activity method.
        this.activity.onViewClicked(view);
    }
}
