/*
 * Dialog button listener that calls ReportOptionFragment.removePupilFromClass on its fragment for
 * any click, ignoring the dialog and which button was pressed.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class ReportOptionConfirmListener implements DialogInterface.OnClickListener {
    final ReportOptionFragment fragment;

    ReportOptionConfirmListener(final ReportOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ReportOptionFragment.removePupilFromClass(fragment);
    }
}
