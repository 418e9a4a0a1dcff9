/*
 * Drives the verify-code button countdown. While countdown is nonzero, each run greys the button,
 * shows the count and reposts itself on uiHandler after 1000 ms. At zero it restores the normal
 * color and text and stops rescheduling.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

final class EditUserInfoCountdownRunnable implements Runnable {
    final EditUserInfoActivity activity;

    EditUserInfoCountdownRunnable(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.countdown == 0) {
            this.activity.getCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.half_white));
            this.activity.getCodeButton.setText(this.activity.getResources().getString(R.string.get_verify_code));
            return;
        }
        this.activity.getCodeButton.setBackgroundColor(this.activity.getResources().getColor(R.color.gray));
        // The post-decrement shows the current value and then lowers it. For example, starting at
        // 3 it shows 3, 2, 1 and resets on the fourth run.
        this.activity.getCodeButton.setText(String.format(this.activity.getResources().getString(R.string.verify_code_sended_format), new Object[]{Integer.valueOf(this.activity.countdown--)}));
        this.activity.uiHandler.postDelayed(this, 1000);
    }
}
