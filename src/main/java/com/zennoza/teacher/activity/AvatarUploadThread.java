/*
 * Uploads the chosen avatar file off the main thread and reports to BasicUserInfoActivity's
 * handler: message 5 on success, 6 on failure.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;

final class AvatarUploadThread extends Thread
{
    private final String filePath;
    final BasicUserInfoActivity activity;

    AvatarUploadThread(BasicUserInfoActivity activity, String filePath)
    {
        super();
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void run()
    {
        activity.selectedHeaderId = CommonUtils.uploadFile(new File(filePath),
                ProtocolAddressManager.FILE_UPLOAD);
        // A return of -1 from uploadFile counts as failure. Any other id is copied into userInfo
        // before message 5 is sent, so the handler's update request carries the new id.
        if (activity.selectedHeaderId != -1)
        {
            activity.userInfo.headerUrlId = activity.selectedHeaderId;
            activity.handler.sendEmptyMessage(5);
        }
        else
        {
            activity.handler.sendEmptyMessage(6);
        }
    }
}
