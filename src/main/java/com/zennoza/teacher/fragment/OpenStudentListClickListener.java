/*
 * Opens StudentListActivity for one class, passing the newStudent string as the title, the
 * "newAddStuList" marker under "newAddStu" and the ClassInfo.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.StudentListActivity;
import com.zennoza.teacher.common.ClassInfo;

final class OpenStudentListClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final ClassInfo classInfo;

    OpenStudentListClickListener(MyClassFragment.ClassListAdapter2 owner, ClassInfo classInfo) {
        this.owner = owner;
        this.classInfo = classInfo;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.context, StudentListActivity.class);
        intent.putExtra("stuTitle", this.owner.context.getResources().getString(R.string.newStudent));
        intent.putExtra("newAddStu", "newAddStuList");
        intent.putExtra("classInfo", this.classInfo);
        // Launched through the fragment rather than the adapter's context.
        this.owner.fragment.startActivity(intent);
    }
}
