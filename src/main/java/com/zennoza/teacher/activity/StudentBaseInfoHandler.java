/*
 * Reacts to StudentBaseInfoActivity's request results. It dismisses the dialog first; code 253
 * then shows a toast, returns RESULT_OK with the student's id and closes, while code 254 shows the
 * activity's resultMessage.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;

final class StudentBaseInfoHandler extends android.os.Handler {
    final com.zennoza.teacher.activity.StudentBaseInfoActivity activity;

    StudentBaseInfoHandler(com.zennoza.teacher.activity.StudentBaseInfoActivity activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public final void handleMessage(android.os.Message message) {
        // This runs before the switch, so every message, even one with an unknown code, clears the
        // dialog.
        this.activity.dismissDialog();
        switch(message.what) {
            case 253: {
                this.activity.showToast("删除成功");
                android.content.Intent data = new android.content.Intent();
                data.putExtra("stuId", this.activity.studentInfo.pupilId);
                // RESULT_OK with stuId tells the caller which student was deleted.
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
                break;
            }
            case 254: {
                this.activity.showToast(this.activity.resultMessage);
                break;
            }
        }

        return;
    }
}
