/*
 * Updates RetrievePasswordActivity's countDownView with the send_verify_code_agin text, using the
 * shared countDownSeconds field. It reposts itself on the activity handler every 1000 ms until the
 * count reaches 0, then shows the default get-code text.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class RetrievePasswordCountdownRunnable implements Runnable {
    final RetrievePasswordActivity activity;
    
    RetrievePasswordCountdownRunnable(final RetrievePasswordActivity activity) {
        this.activity = activity;
    }
    
    // Ticks once per second until the verify code can be requested again.
    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.activity.countDownSeconds == 0) {
            this.activity.countDownView.setText(this.activity.getResources().getString(R.string.get_verify_code));
            return;
        }
        this.activity.countDownView.setText(String.format(this.activity.getResources().getString(R.string.send_verify_code_agin),
                this.activity.countDownSeconds--));
        this.activity.handler.postDelayed(this, 1000L);
    }
}
