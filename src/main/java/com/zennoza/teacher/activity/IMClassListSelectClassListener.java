/*
 * Dialog listener tied to one list position. On click it returns that class as the "classInfo"
 * extra with RESULT_OK and closes the screen.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.zennoza.teacher.common.ClassInfo;

final class IMClassListSelectClassListener implements DialogInterface.OnClickListener {
    final IMClassListActivity activity;
    final int position;

    IMClassListSelectClassListener(IMClassListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        // position is fixed at construction. If the class list is reordered or shrinks between
        // showing the dialog and the click, get may pick another class or throw.
        ClassInfo c = this.activity.classList.get(this.position);
        Intent intent = new Intent();
        intent.putExtra("classInfo", c);
        this.activity.setResult(Activity.RESULT_OK, intent);
        d.dismiss();
        this.activity.finish();
    }
}
