/*
 * Confirms an action on one row of the class list by ending the class stored at a given adapter
 * position.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.common.ClassInfo;

final class ClassActionConfirmListener implements DialogInterface.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final int position;

    ClassActionConfirmListener(MyClassFragment.ClassListAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The class is looked up by position at click time, so the adapter's classes list must
        // still hold that index.
        ClassInfo classInfo = owner.classes.get(position);
        owner.fragment.endClass(classInfo);
    }
}
