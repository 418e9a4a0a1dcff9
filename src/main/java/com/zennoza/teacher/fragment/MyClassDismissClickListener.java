/*
 * Cancel handler for the class list dialog: it only dismisses the dialog, so no request is sent.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class MyClassDismissClickListener implements DialogInterface.OnClickListener {
    final MyClassFragment.ClassListAdapter2 adapter;

    MyClassDismissClickListener(MyClassFragment.ClassListAdapter2 classListAdapter2) {
        this.adapter = classListAdapter2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
