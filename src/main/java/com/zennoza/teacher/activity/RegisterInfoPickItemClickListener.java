/*
 * Passes the position of each tapped subject row to subjectAdapter.toggleSubject and leaves the
 * selection change to the adapter. The row view and id are ignored.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.AdapterView;

final class RegisterInfoPickItemClickListener implements AdapterView.OnItemClickListener {
    final RegisterInfoPickActivity activity;
    
    RegisterInfoPickItemClickListener(final RegisterInfoPickActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        this.activity.subjectAdapter.toggleSubject(position);
    }
}
