/*
 * Opens AddClassActivity in edit mode for one class, unless that class is already over, in which
 * case a toast is shown. The edit screen receives the chosen class, a list of the other classes
 * still running and the "editClass" mode, and reports back to the fragment under request code 2.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.activity.AddClassActivity;
import com.zennoza.teacher.common.ClassInfo;

import java.util.ArrayList;

final class EditClassClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final ClassInfo classInfo;
    final int position;

    EditClassClickListener(MyClassFragment.ClassListAdapter2 owner, ClassInfo classInfo, int position) {
        this.owner = owner;
        this.classInfo = classInfo;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The captured classInfo decides whether editing is allowed; the object actually sent is
        // re-read from classes by position.
        if (this.classInfo.classOver == 1) {
            this.owner.fragment.showToast("结课班级不能进行修改");
            return;
        }
        ClassInfo classInfo = this.owner.classes.get(this.position);
        // Other classes that are still running, passed along for the edit screen
        ArrayList<ClassInfo> departList = new ArrayList<>();
        for (int i = 0; i < this.owner.classes.size(); i++) {
            // The != test compares references, so only the edited object itself is left out; with
            // classes A running, B edited and C over, departList ends as just A.
            if (this.owner.classes.get(i) != classInfo && this.owner.classes.get(i).classOver != 1) {
                departList.add(this.owner.classes.get(i));
            }
        }
        Intent intentEdit = new Intent(this.owner.context, AddClassActivity.class);
        intentEdit.putExtra("classInfo", classInfo);
        intentEdit.putExtra("mClsList", departList);
        intentEdit.putExtra("addOrEdit", "editClass");
        // Started through the fragment so the result comes back to it with requestCode 2.
        this.owner.fragment.startActivityForResult(intentEdit, 2);
        // The row's swipe delete menu is closed after the edit screen is launched.
        this.owner.fragment.classListView.closeDelete();
    }
}
