package com.vallavo.session.message;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.vallavo.session.activity.WatchVideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * A video message: a frame of the video as its picture; a tap plays it.
 */
public class VideoMessageHolder extends FileMessageViewHolder {

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item_video;
    }

    /** A frame of the video, kept beside it as a JPEG; null when none can be taken. */
    @Override
    protected final String resolveThumbPath(String path) {
        File thumb = new File(path + ".jpg");
        if (thumb.isFile()) {
            return thumb.getPath();
        }
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        try {
            OutputStream out = new FileOutputStream(thumb);
            try {
                frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return thumb.getPath();
        } catch (Exception e) {
            AppLogger.error("video thumbnail " + path, e);
            return null;
        }
    }

    @Override
    protected final void onContentClick() {
        WatchVideoActivity.start(context, message);
    }
}
