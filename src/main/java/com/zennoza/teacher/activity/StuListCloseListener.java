/*
 * Finishes StuListActivity when clicked, leaving whatever result was last set, or none, for the
 * caller.
 */
package com.zennoza.teacher.activity;

final class StuListCloseListener implements android.view.View.OnClickListener {
    final com.zennoza.teacher.activity.StuListActivity activity;

    StuListCloseListener(com.zennoza.teacher.activity.StuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        this.activity.finish();
        return;
    }
}
