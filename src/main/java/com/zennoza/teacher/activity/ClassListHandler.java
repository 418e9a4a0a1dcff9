/*
 * Message handler for the class list screen. Code 115 logs the activity's classes list and
 * refreshes its adapter, code 116 shows an error toast, and any other code is ignored. The refresh
 * only redraws, so classes must already hold the data before 115 is sent.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.log.AppLogger;

final class ClassListHandler extends Handler {
    final ClassListActivity activity;

    ClassListHandler(ClassListActivity classListActivity) {
        this.activity = classListActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 115:
                AppLogger.debug("--ClassListActivity----handleMessage-------mlist=" + String.valueOf(this.activity.classes));
                this.activity.adapter.notifyDataSetChanged();
                return;
            case 116:
                this.activity.showToast("获取学校的班级信息失败");
                return;
            default:
                return;
        }
    }
}
