/*
 * Dialog button listener for CompressActivity whose click does nothing, so a button bound to it
 * only closes the dialog.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CompressNoOpDialogListener implements DialogInterface.OnClickListener {
  final CompressActivity activity;

  CompressNoOpDialogListener(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // do nothing
  }
}
