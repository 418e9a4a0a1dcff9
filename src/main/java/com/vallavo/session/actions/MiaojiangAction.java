/*
 * Sends a video chosen in MiaoJiangActivity. onClick launches it with a request code made from
 * ACTION_SEND_MIAOJIANG. onActivityResult copies the returned file into video storage, reads its
 * duration and size with a MediaPlayer, and sends a video message through the container's proxy.
 * Both methods go through getContainer(), so the container must be set before a click or a result
 * arrives.
 */
package com.vallavo.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MiaoJiangActivity;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.FileUtils;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.vallavo.util.string.StringUtil;
import com.vallavo.util.file.FileUtil;
import com.vallavo.util.storage.StorageUtil;
import com.vallavo.util.storage.StorageType;

import java.io.File;

/**
 * 秒讲
 */

public class MiaojiangAction extends BaseAction {

    private static final int ACTION_SEND_MIAOJIANG = 0x11;

    public MiaojiangAction() {
        super(R.drawable.message_miaojiang, R.string.text_second_lecture);
    }

    /**
     * Returns null when MediaPlayer.create fails or throws; the caller turns null into zero
     * duration, width and height.
     */
    private MediaPlayer getVideoMediaPlayer(File file) {
        MediaPlayer mp = null;
        try {
            mp = MediaPlayer.create(getContainer().context, Uri.fromFile(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        AppLogger.debug("---------MiaojiangAction---onActivityResult");
        //选择秒讲返回结果视频路径
        if (requestCode == ACTION_SEND_MIAOJIANG) {
            // The target file name is rebuilt from the base name and extension of the source path.
            // The same base name is passed to createVideoMessage as the display name.
            String mMicroCoursePath = data.getStringExtra("videoPath");
            String name = StringUtil.getBaseName(mMicroCoursePath);
            //复制文件到指定目录下
            String filePath = StorageUtil.getWritePath(name + "." + FileUtil.getExtensionName(mMicroCoursePath), StorageType.TYPE_VIDEO);
            boolean copied = FileUtils.copyFile(mMicroCoursePath, filePath);
            // A failed copy only shows a toast. A copy that worked goes on to send the
            // video.
            if (copied) {
                File file = new File(filePath);
                long duration = 0;
                int width = 0;
                int height = 0;
                MediaPlayer mp = getVideoMediaPlayer(file);
                // Without a player the message still goes out, with duration, width and height all
                // 0.
                duration = mp == null ? 0 : mp.getDuration();
                height = mp == null ? 0 : mp.getVideoHeight();
                width = mp == null ? 0 : mp.getVideoWidth();
                // The player is used only for metadata, so it is released before the message is
                // built.
                if (mp != null) {
                    mp.release();
                }
                IMMessage message = MessageBuilder.createVideoMessage(
                        getContainer().account, getContainer().sessionType,
                        file, duration, width, height, name);
                // Sent straight through the container's proxy rather than through the sendMessage
                // helper used by the other actions.
                getContainer().proxy.sendMessage(message);
            } else {
                Toast.makeText(getContainer().context, R.string.video_exception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick() {
        int requestCode = makeRequestCode(ACTION_SEND_MIAOJIANG);
        Intent intent = new Intent(getContainer().context, MiaoJiangActivity.class);
        getContainer().context.startActivityForResult(intent, requestCode);
    }

}
