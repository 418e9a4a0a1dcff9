package com.zennoza.teacher.player.upload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;

/**
 * Toasts need a looper thread, so service messages that show one go through this handler.
 */
final class UploadServiceHandler extends Handler {
    final UploadService service;

    UploadServiceHandler(UploadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only what 247 has an action. All other messages are ignored.
        switch (msg.what) {
            case 247:
                Toast.makeText(this.service.context, R.string.text_push_mic_course_to_stu_failed_tip, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
