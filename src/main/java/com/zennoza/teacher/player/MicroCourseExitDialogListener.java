/*
 * Dismisses the dialog and then finishes the micro-course player, whichever button reported the
 * click.
 */
package com.zennoza.teacher.player;

import android.content.DialogInterface;

final class MicroCourseExitDialogListener
    implements DialogInterface.OnClickListener
{
    final MediaPlayActivityForMicroCourse course;

    MicroCourseExitDialogListener(MediaPlayActivityForMicroCourse course)
    {
        this.course = course;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        this.course.finish();
    }
}
