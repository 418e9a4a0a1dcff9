/*
 * Handles two result messages for the teacher-number update screen. 214 closes the screen with
 * RESULT_OK, 215 shows the text in teaNumberResult as a toast, and any other code is ignored.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class UpdateTeaNumberHandler extends Handler {
    final updateTeaNumberActivity activity;

    UpdateTeaNumberHandler(updateTeaNumberActivity updateteanumberactivity) {
        super();
        activity = updateteanumberactivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 214:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 215:
                activity.showToast(activity.teaNumberResult);
                break;
        }

    }

}
