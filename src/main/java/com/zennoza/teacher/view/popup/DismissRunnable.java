/*
 * Closes the subject popup and then calls release, which recycles its blurred backdrop bitmap.
 */
package com.zennoza.teacher.view.popup;

final class DismissRunnable implements Runnable {
    final DismissAnimationListener listener;

    DismissRunnable(DismissAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.popup.dismiss();
        listener.popup.release();
    }
}
