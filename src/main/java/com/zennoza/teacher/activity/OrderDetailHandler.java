/*
 * Handles results posted to the order detail screen. Each message first hides the loading
 * indicator, and then its what code picks one outcome: refresh the order view, show a toast, or
 * open EnterSchoolActivity and close this screen.
 */
package com.zennoza.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zennoza.teacher.common.Event;

final class OrderDetailHandler extends Handler {
    final OrderDetailActivity activity;

    OrderDetailHandler(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.showLoading(false);
        Intent intent;
        switch (msg.what) {
            case 295:
                // The bottom container is shown only when isFlag and the order's isTagged() are
                // both true; nothing here hides it again.
                if (this.activity.isFlag && this.activity.orderInfo.isTagged()) {
                    this.activity.bottomContainer.setVisibility(View.VISIBLE);
                }
                this.activity.showOrderInfo();
                return;
            case 296:
                this.activity.showToast(this.activity.templateText);
                return;
            case Event.EVENT_ENTER_SCHOOL_SUCCESS:
                intent = new Intent(this.activity, EnterSchoolActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            case Event.EVENT_ENTER_SCHOOL_FAIL:
                this.activity.showToast("确认入学失败");
                return;
            default:
                return;
        }
    }
}
