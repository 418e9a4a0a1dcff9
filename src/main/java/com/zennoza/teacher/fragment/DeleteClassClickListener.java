/*
 * A class row's delete button shows a confirmation dialog that names the class. OK hands the
 * adapter and the row position to DeleteClassConfirmListener, and Cancel hands the adapter to
 * DismissDialogListener2.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.view.CustomAlertDialog;

/**
 * 解散班级：a row's delete button asks first; DeleteClassConfirmListener sends the request for
 * the class at the row's position.
 */
final class DeleteClassClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final ClassInfo classInfo;
    /**
     * Captured when the row is bound, so OK acts on that row index. classInfo only supplies the
     * name shown in the message.
     */
    final int position;

    DeleteClassClickListener(MyClassFragment.ClassListAdapter2 owner, ClassInfo classInfo, int position) {
        this.owner = owner;
        this.classInfo = classInfo;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        new CustomAlertDialog.Builder(owner.context).setTitle("提示").setMessage("确认解散班级“" + classInfo.className + "”吗")
                .setPositiveButton(R.string.buttonOK, new DeleteClassConfirmListener(owner, position))
                .setNegativeButton(R.string.buttonCancle, new DismissDialogListener2(owner)).create().show();
    }
}
