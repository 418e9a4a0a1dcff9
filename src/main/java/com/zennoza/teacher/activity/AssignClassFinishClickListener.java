/*
 * Click listener that calls finish on the SmallClassAssignClassListActivity it was built with, on
 * every click of the view it is set on.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AssignClassFinishClickListener
    implements View.OnClickListener
{
    final SmallClassAssignClassListActivity activity;

    AssignClassFinishClickListener(SmallClassAssignClassListActivity model)
    {
        activity = model;
    }

    @Override
    public final void onClick(View v)
    {
        activity.finish();
    }
}
