/*
 * Finishes the manage-detail activity when the view this listener is attached to is clicked,
 * closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassManageDetailCloseClick implements View.OnClickListener {
    final SmallClassManageDetailActivity activity;

    SmallClassManageDetailCloseClick(SmallClassManageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
