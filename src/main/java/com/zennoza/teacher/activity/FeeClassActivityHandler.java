package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.teacher.R;

/**
 * Turns the permission check's result messages into UI; both outcomes make addButton clickable
 * again. Other message codes are ignored.
 */
final class FeeClassActivityHandler extends Handler {
    final FeeClassActivity activity;

    FeeClassActivityHandler(FeeClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 278:
                this.activity.addButton.setClickable(true);
                // A null fee class is passed here, while FeeClassEditClickListener passes the
                // existing one.
                CreateFeeClassActivity.start(this.activity, null);
                return;
            case 279:
                this.activity.addButton.setClickable(true);
                this.activity.showToast(this.activity.getString(R.string.text_no_permisstion));
                return;
            default:
                return;
        }
    }
}
