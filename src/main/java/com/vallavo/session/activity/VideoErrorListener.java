/*
 * On a playback error, hands the file to another app through a VIEW intent for a file URI with
 * type video/3gp, then closes this screen; if starting that activity throws, a short failure toast
 * appears and the screen stays open.
 */
package com.vallavo.session.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Toast;

import com.zennoza.teacher.R;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final WatchVideoActivity activity;

    VideoErrorListener(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            Uri parse = Uri.parse("file://" + this.activity.filePath);
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("video/");
            stringBuilder.append("3gp");
            intent.setDataAndType(parse, stringBuilder.toString());
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (Exception e) {
            Toast.makeText(this.activity, R.string.look_video_fail, Toast.LENGTH_SHORT).show();
        }
        // Returning true tells MediaPlayer that the error was handled, so the completion listener
        // is not called afterwards.
        return true;
    }
}
