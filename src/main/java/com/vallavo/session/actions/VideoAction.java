/*
 * Offers a choice between filming a new video and picking one from the gallery, then sends the
 * file as a video message in the action's session. Filming fixes capturePath before
 * CaptureVideoActivity starts, because the result intent is not read for the path. Picking copies
 * the returned uri into video storage with PickImageAction.keep. Both routes end in send.
 */
package com.vallavo.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.vallavo.session.activity.CaptureVideoActivity;
import com.vallavo.ui.dialog.ActionDialog;
import com.vallavo.util.storage.StorageType;
import com.vallavo.util.storage.StorageUtil;
import com.vallavo.util.string.StringUtil;

import java.io.File;

/**
 * 发送视频: one filmed now (CaptureVideoActivity) or one chosen from the gallery.
 */
public class VideoAction extends BaseAction {

    /**
     * Request codes of the two choices; onActivityResult tells the results apart by them.
     */
    private static final int CAPTURE = 1;

    private static final int PICK = 2;

    /** Where the video being filmed goes. */
    private String capturePath;

    public VideoAction() {
        super(R.drawable.message_more_video, R.string.input_panel_video);
    }

    @Override
    public void onClick() {
        new ActionDialog(getActivity())
                .addAction(getActivity().getString(R.string.input_panel_take), new ActionDialog.OnActionClickListener() {
                    @Override
                    public void onClick() {
                        // The path is made before launch and kept in the field so the result
                        // handler knows where the recording went.
                        capturePath = StorageUtil.getWritePath("VID_" + System.currentTimeMillis() + ".mp4", StorageType.TYPE_VIDEO);
                        CaptureVideoActivity.start(getActivity(), capturePath, makeRequestCode(CAPTURE));
                    }
                })
                .addAction(getActivity().getString(R.string.choose_video), new ActionDialog.OnActionClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("video/*");
                        getActivity().startActivityForResult(intent, makeRequestCode(PICK));
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or pick sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A null capturePath means no capture path was set on this instance, so nothing is sent.
        if (requestCode == CAPTURE && capturePath != null) {
            send(new File(capturePath));
        } else if (requestCode == PICK && data != null && data.getData() != null) {
            // The copy gets a .mp4 name whatever the picked container is; a null copy means the
            // uri could not be read.
            File file = PickImageAction.keep(getActivity(), data.getData(), StorageType.TYPE_VIDEO, ".mp4");
            if (file != null) {
                send(file);
            }
        }
    }

    /** Duration and size come from the video itself; they stay 0 where it cannot be read. */
    private void send(File file) {
        long duration = 0;
        int width = 0;
        int height = 0;
        try {
            // MediaPlayer.create returns null when the file cannot be opened as media, which
            // leaves duration, width and height at 0.
            MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.fromFile(file));
            if (mp != null) {
                duration = mp.getDuration();
                width = mp.getVideoWidth();
                height = mp.getVideoHeight();
                // Released right after the three values are read so the native player is not held.
                mp.release();
            }
        } catch (Exception e) {
            AppLogger.debug("no video size for " + file + ": " + e);
        }
        sendMessage(MessageBuilder.createVideoMessage(getAccount(), getSessionType(), file, duration, width, height,
                StringUtil.getBaseName(file.getPath())));
    }
}
