/*
 * Ends the feedback screen once a submit result arrives: the success and failure events each show
 * their own toast and then finish ContactUsActivity; other codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.common.Event;

final class ContactUsHandler extends Handler {
  final ContactUsActivity activity;

  ContactUsHandler(ContactUsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case Event.EVENT_FEED_BACK_SUCCESS:
        activity.showToast("提交成功");
        activity.finish();
        break;
      case Event.EVENT_FEED_BACK_FAILED:
        activity.showToast("提交失败");
        activity.finish();
        break;
    }
  }
}
