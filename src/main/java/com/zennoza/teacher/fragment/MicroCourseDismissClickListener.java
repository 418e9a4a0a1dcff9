/*
 * Cancel handler for the micro course dialog: it only dismisses the dialog, so no request is sent
 * and the course is left as it is.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class MicroCourseDismissClickListener implements DialogInterface.OnClickListener {
    final MicroCourseMessageBoxFragmentNew fragment;

    MicroCourseDismissClickListener(MicroCourseMessageBoxFragmentNew microCourseMessageBoxFragmentNew) {
        this.fragment = microCourseMessageBoxFragmentNew;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
