/*
 * Opens a preview of a tapped action template by taking the entry at the clicked position in the
 * fragment's templates list and starting PreviewSchoolActionActivity with it.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.activity.PreviewSchoolActionActivity;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;

final class ActionTemplateItemClickListener implements OnRecyclerItemClickListener {
    final ActionTemplateFragment fragment;

    ActionTemplateItemClickListener(ActionTemplateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRecyclerItemClick(int position) {
        // The position indexes templates directly, so that list must stay in step with the
        // recycler's rows.
        PreviewSchoolActionActivity.start(this.fragment.context, 1, (ActTemplateInfo) this.fragment.templates.get(position));
    }
}
