/*
 * On confirm, dismisses the dialog and passes the class at the stored position to the fragment's
 * requestClassDetail.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.common.ClassInfo;

final class DeleteClassConfirmListener implements DialogInterface.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final int position;

    DeleteClassConfirmListener(MyClassFragment.ClassListAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The class is read from owner.classes at click time, so the index must still be valid.
        ClassInfo classInfo = owner.classes.get(position);
        owner.fragment.requestClassDetail(classInfo);
    }
}
