/*
 * Updates RegisterActivity's verify-code button on each run from the shared countdownSeconds
 * field. It reposts itself every 1000 ms until the count reaches zero, then restores the button's
 * default color and text.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class RegisterCountdownRunnable implements Runnable {
    final RegisterActivity activity;
    
    RegisterCountdownRunnable(final RegisterActivity activity) {
        this.activity = activity;
    }
    
    // Ticks once per second until the verify code can be requested again.
    @Override
    public final void run() {
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.activity.countdownSeconds == 0) {
            this.activity.getCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.half_white));
            this.activity.getCodeButton.setText(this.activity.getResources().getString(R.string.get_verify_code));
            return;
        }
        this.activity.getCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.gray));
        // The post-decrement shows the current value and leaves one less for the next tick. For
        // example, 5 is shown and 4 is stored; after 1 is shown, the next run sees 0 and stops.
        this.activity.getCodeButton.setText(String.format(this.activity.getResources().getString(R.string.verify_code_sended_format),
                this.activity.countdownSeconds--));
        this.activity.handler.postDelayed(this, 1000L);
    }
}
