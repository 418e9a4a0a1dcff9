/*
 * Dialog listener for ContactActivity whose click does nothing, so pressing its button only lets
 * the dialog close.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class NoOpContactDialogListener implements DialogInterface.OnClickListener {
  final ContactActivity activity;

  NoOpContactDialogListener(ContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // do nothing
  }
}
