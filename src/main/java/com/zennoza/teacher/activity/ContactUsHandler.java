package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

final class ContactUsHandler extends Handler {
  final ContactUsActivity activity;

  ContactUsHandler(ContactUsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      // Success and failure both close the screen; only the toast text tells them apart.
      case 0xad:
        activity.showToast("提交成功");
        activity.finish();
        break;
      case 0xae:
        activity.showToast("提交失败");
        activity.finish();
        break;
    }
  }
}
