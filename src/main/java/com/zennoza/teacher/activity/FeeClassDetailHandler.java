/*
 * Turns fee-class update results into UI on the activity's thread. Both outcomes hide the loading
 * indicator. Success passes the current fee class to FeeClassCache through notifyRemoved and shows
 * a success toast, while failure shows a toast. Other message codes are ignored.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.database.FeeClassCache;

final class FeeClassDetailHandler extends Handler {
    final FeeClassDetailActivity activity;

    FeeClassDetailHandler(FeeClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Event.EVENT_UPDATE_FEE_CLASS_SUCCESS:
                this.activity.showLoading(false);
                // Cache listeners whose onRemoved refreshes by id, as FeeClassDetailChangeListener
                // does, pick up the updated object from this call.
                FeeClassCache.getInstance().notifyRemoved(this.activity.feeClassInfo);
                this.activity.showToast("更新成功");
                return;
            case Event.EVENT_UPDATE_FEE_CLASS_FAIL:
                this.activity.showLoading(false);
                // An empty errorMessage shows the failure text; otherwise that string itself becomes
                // the toast text.
                if (TextUtils.isEmpty(this.activity.errorMessage)) {
                    this.activity.showToast("更新失败");
                    return;
                } else {
                    this.activity.showToast(this.activity.errorMessage);
                    return;
                }
            default:
                return;
        }
    }
}
