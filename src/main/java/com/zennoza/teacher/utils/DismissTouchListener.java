/*
 * Touch listener that dismisses its TeacherFilterWindow, with animation, when a touch lands
 * outside the window.
 */
package com.zennoza.teacher.utils;

import android.view.MotionEvent;
import android.view.View;

final class DismissTouchListener implements  View.OnTouchListener {
    final TeacherFilterWindow owner;

    DismissTouchListener(final TeacherFilterWindow filterWindow) {
        owner = filterWindow;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        boolean handled = false;
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            owner.dismissWithAnimation();
            handled = true;
        }

        // Only outside touches are consumed; returning false for the rest lets normal touch
        // handling go on.
        return handled;
    }
}
