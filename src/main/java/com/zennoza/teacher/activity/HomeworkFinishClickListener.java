/*
 * Closes CreateHomeworkActivity on any click of the view it is attached to, with no check and no
 * result set.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class HomeworkFinishClickListener
    implements android.view.View.OnClickListener
{
    final CreateHomeworkActivity activity;

    HomeworkFinishClickListener(CreateHomeworkActivity createhomeworkactivity)
    {
        activity = createhomeworkactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
