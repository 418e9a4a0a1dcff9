/*
 * Uploads the activity's header picture off the UI thread and reports the result through the
 * activity's handler. Message 0 means success, and the returned id has been stored in
 * userInfo.headerUrlId. Message 1 means the upload returned -1.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;

final class HeaderUploadThread2 extends Thread {
    final RegisterInfoPickActivity activity;
    
    HeaderUploadThread2(final RegisterInfoPickActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final int uploadFileGetCode = CommonUtils.uploadFile(new File(this.activity.userInfo.headerPicture), ProtocolAddressManager.FILE_UPLOAD);
        // Only -1 counts as failure; any other value, including 0, is kept as the file id.
        if (uploadFileGetCode != -1) {
            this.activity.userInfo.headerUrlId = uploadFileGetCode;
            this.activity.handler.sendEmptyMessage(0);
            return;
        }
        this.activity.handler.sendEmptyMessage(1);
    }
}
