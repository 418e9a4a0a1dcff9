/*
 * Opens the swipe delete menu of the fragment's classListView for the row at a fixed position.
 */
package com.zennoza.teacher.fragment;

import android.view.View;

final class ClassPositionClickListener implements View.OnClickListener {
    final MyClassFragment.ClassListAdapter2 owner;
    final int position;

    ClassPositionClickListener(MyClassFragment.ClassListAdapter2 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The position is captured when the listener is built.
        this.owner.fragment.classListView.openDeleteAt(this.position);
    }
}
