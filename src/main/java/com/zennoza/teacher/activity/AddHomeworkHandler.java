/*
 * Handles topic-upload result messages on the activity's thread. A success message whose topic has
 * a saved id returns the topic to the caller and closes the screen. A failure message, or a
 * success whose id is not positive, hides the loading indicator and shows the upload-failed toast.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;

final class AddHomeworkHandler extends Handler {
    final AddHomeworkActivity activity;

    AddHomeworkHandler(AddHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_CREATE_TOPIC_SUCCESS:
                // A success event alone is not enough: the topic id must be above zero, so an id
                // of 0 or below is handled the same way as a failure.
                if (this.activity.topicInfo.getId() > 0) {
                    this.activity.showLoading(false);
                    Intent intent = new Intent();
                    intent.putExtra("extral_result", this.activity.topicInfo);
                    // The topic goes back under the "extral_result" key.
                    this.activity.setResult(Activity.RESULT_OK, intent);
                    this.activity.finish();
                    return;
                }
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.homework_topic_upload_failed));
                return;
            case Event.EVENT_CREATE_TOPIC_FAIL:
                this.activity.showLoading(false);
                this.activity.showToast(this.activity.getString(R.string.homework_topic_upload_failed));
                return;
            default:
                return;
        }
    }
}
