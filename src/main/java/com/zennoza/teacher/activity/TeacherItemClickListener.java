/*
 * Click handler for a row in TeacherDetailActivity's class list; it opens teacher selection for
 * that row's class.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.common.ClassInfo;

final class TeacherItemClickListener implements View.OnClickListener {

    final TeacherDetailActivity.ClassListAdapter2 outer;
    final ClassInfo info;

    TeacherItemClickListener(TeacherDetailActivity.ClassListAdapter2 outer, ClassInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        // The clicked class is recorded on the activity before the picker starts; only
        // info.createUserId is passed to the picker.
        outer.detailActivity.currentClass = info;
        SelectOrSearchTeacherActivity.startForResult(outer.detailActivity, info.createUserId);
    }

}
