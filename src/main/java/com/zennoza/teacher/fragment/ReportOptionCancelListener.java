/*
 * Dialog button listener whose onClick does nothing; it keeps the fragment reference but never
 * reads it.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

final class ReportOptionCancelListener implements DialogInterface.OnClickListener {
    final ReportOptionFragment fragment;

    ReportOptionCancelListener(final ReportOptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
