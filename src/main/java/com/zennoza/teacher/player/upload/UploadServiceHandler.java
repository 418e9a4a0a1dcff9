/*
 * Handler owned by UploadService that reacts to one message code:
 * EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL shows a long toast with the failed-push tip string, using
 * the service's context. A toast needs a looper thread, which this handler's thread supplies while
 * handling messages.
 */
package com.zennoza.teacher.player.upload;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class UploadServiceHandler extends Handler {
    final UploadService service;

    UploadServiceHandler(UploadService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only a failed save-and-push has an action. All other messages are ignored.
        switch (msg.what) {
            case Event.EVENT_MICRO_COURSE_SAVE_AND_PUSH_FAIL:
                Toast.makeText(this.service.context, R.string.text_push_mic_course_to_stu_failed_tip, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
