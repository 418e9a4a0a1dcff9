/*
 * Timer task that sends empty message 0 to the activity's handler each time the timer fires.
 */
package com.zennoza.teacher.activity;

import java.util.TimerTask;

final class SendEmptyMessageTask extends TimerTask {
  final CompressActivity activity;

  SendEmptyMessageTask(CompressActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.handler.sendEmptyMessage(0);
  }
}
