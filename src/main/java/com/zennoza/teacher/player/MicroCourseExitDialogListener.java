package com.zennoza.teacher.player;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then finishes the course activity. The clicked button index is
 * ignored.
 */
final class MicroCourseExitDialogListener
    implements DialogInterface.OnClickListener
{
    final MediaPlayActivityForMicroCourse course;

    MicroCourseExitDialogListener(MediaPlayActivityForMicroCourse paramMediaPlayActivityForMicroCourse)
    {
        this.course = paramMediaPlayActivityForMicroCourse;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        paramDialogInterface.dismiss();
        this.course.finish();
    }
}
