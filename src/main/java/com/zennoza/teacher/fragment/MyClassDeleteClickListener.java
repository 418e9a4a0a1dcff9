/*
 * Confirm handler in the class list: it closes the dialog, records the class as the fragment's
 * selectedClass and sends a class-over request for its id.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.network.request.ClassOverRequest;

final class MyClassDeleteClickListener implements DialogInterface.OnClickListener {
    final MyClassFragment.ClassListAdapter2 adapter;
    final ClassInfo classInfo;

    MyClassDeleteClickListener(MyClassFragment.ClassListAdapter2 classListAdapter2, ClassInfo classInfo) {
        this.adapter = classListAdapter2;
        this.classInfo = classInfo;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // selectedClass must be set before the request, because MyClassHandler marks that object
        // as over when the success event arrives.
        this.adapter.fragment.selectedClass = this.classInfo;
        this.adapter.fragment.sendRequest(new ClassOverRequest(this.classInfo.classId));
    }
}
