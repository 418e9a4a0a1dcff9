/*
 * Uploads the voice file passed to the constructor to ProtocolAddressManager.VOICE_FILE_UPLOAD
 * through CommonUtils.uploadFile in one call, and reports no result back to the activity.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;

final class UploadVoiceRunnable
    implements Runnable
{
    final CreateNewTopicActivity activity;
    final File file;

    UploadVoiceRunnable(CreateNewTopicActivity createnewtopicactivity, File voiceFile)
    {
        activity = createnewtopicactivity;
        file = voiceFile;
    }

    @Override
    public final void run()
    {
        File voicefile = file;
        String s = ProtocolAddressManager.VOICE_FILE_UPLOAD;
        UserInfo userinfo = activity.currentUser;
        CommonUtils.uploadFile(voicefile, s);
    }
}
