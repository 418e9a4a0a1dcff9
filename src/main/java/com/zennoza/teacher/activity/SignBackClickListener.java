/*
 * Plain click listener that calls finish() on SignActivity. It does not inspect the clicked view,
 * so any attached view closes the screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

// Closes the sign-in screen.
final class SignBackClickListener implements View.OnClickListener {
    final SignActivity activity;

    SignBackClickListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
