/*
 * Closes the micro-course player when any button of its error dialog is clicked, reaching the
 * activity through the handler that built this listener.
 */
package com.zennoza.teacher.player;

import android.content.DialogInterface;

final class ErrorDialogClickListener
    implements DialogInterface.OnClickListener
{
    final MicroCourseErrorHandler handler;

    ErrorDialogClickListener(MicroCourseErrorHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.handler.course.finish();
    }
}
