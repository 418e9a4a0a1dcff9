/*
 * Handles a tap on a class row: a class already over gets a toast, any other opens the adapter's
 * end-class confirmation.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.common.ClassInfo;

final class ClassSelectClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final ClassInfo classInfo;
    final int position;

    ClassSelectClickListener(MyClassFragment.ClassListAdapter2 owner, ClassInfo classInfo, int position) {
        this.owner = owner;
        this.classInfo = classInfo;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Only classOver equal to 1 blocks; the check uses the ClassInfo captured at bind time,
        // while the dialog gets the item re-read by position.
        if (this.classInfo.classOver == 1) {
            this.owner.fragment.showToast("已结课");
            return;
        }
        ClassInfo classInfo = this.owner.classes.get(this.position);
        this.owner.showEndClassConfirm(classInfo);
    }
}
