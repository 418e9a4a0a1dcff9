/*
 * Bridges the class adapter's remove tap to the activity by passing the tapped position to the
 * static showRemoveDialog; no removal happens here.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.adapter.ClassListAdapter2;

final class StuClassItemClickListener implements ClassListAdapter2.OnRemoveClickListener {

    final ManagerStuClassListActivity activity;

    StuClassItemClickListener(ManagerStuClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveClick(int position) {
        ManagerStuClassListActivity.showRemoveDialog(activity, position);
    }
}
