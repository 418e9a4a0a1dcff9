/*
 * Finishes SmallClassTimeListActivity on click without setting a result, which closes the time
 * list.
 */
package com.zennoza.teacher.activity;

final class SmallClassTimeListCloseListener implements android.view.View.OnClickListener {
    final com.zennoza.teacher.activity.SmallClassTimeListActivity activity;

    SmallClassTimeListCloseListener(com.zennoza.teacher.activity.SmallClassTimeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view)
    {
        this.activity.finish();
        return;
    }
}
