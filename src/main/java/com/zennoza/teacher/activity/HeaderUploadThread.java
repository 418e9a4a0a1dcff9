/*
 * Uploads the avatar file at userInfo.headerPicture on a background thread. Any returned id other
 * than -1 is stored as headerUrlId and message 2 is sent, while -1 sends message 3, so the
 * follow-up runs on the handler's thread.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;

final class HeaderUploadThread extends Thread {
  final CompleteUserInfoActivity activity;

  HeaderUploadThread(CompleteUserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    int headerId = CommonUtils.uploadFile(new File(activity.userInfo.headerPicture), ProtocolAddressManager.FILE_UPLOAD);
    if (headerId != -1) {
      activity.userInfo.headerUrlId = headerId;
      activity.handler.sendEmptyMessage(2);
    } else {
      activity.handler.sendEmptyMessage(3);
    }
  }
}
