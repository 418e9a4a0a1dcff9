/*
 * Finishes the given activity whether it is used as a dialog's cancel listener, as a dialog button
 * listener, or run as a Runnable, as InactivityTimer does when its delay runs out.
 */
package com.zennoza.teacher.zxing.decode;

import android.app.Activity;
import android.content.DialogInterface;

public final class CancelFinishListener implements
		DialogInterface.OnCancelListener, DialogInterface.OnClickListener,Runnable {

	private final Activity activity;

  public CancelFinishListener(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    run();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    run();
  }
  @Override
  public void run() {
    activity.finish();
  }

}
