/*
 * Updates RegisterNewActivity's verification-code button text from its shared countdown field. It
 * reposts itself on the activity handler every 1000 ms until the count reaches 0, then restores
 * the default text. Unlike the register countdown, it never changes the button's color.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class RegisterNewCountdownRunnable implements Runnable {
    final RegisterNewActivity activity;
    
    RegisterNewCountdownRunnable(final RegisterNewActivity activity) {
        this.activity = activity;
    }
    
    // Ticks once per second until the verify code can be requested again.
    @Override
    public final void run() {
        // Stops the chain once the activity is finishing, so no further updates are posted.
        if (this.activity.isFinishing()) {
            return;
        }
        if (this.activity.countdown == 0) {
            this.activity.verificationCodeButton.setText(this.activity.getResources().getString(R.string.get_verify_code));
            return;
        }
        this.activity.verificationCodeButton.setText(String.format(this.activity.getResources().getString(R.string.verify_code_sended_format),
                this.activity.countdown--));
        this.activity.handler.postDelayed(this, 1000L);
    }
}
