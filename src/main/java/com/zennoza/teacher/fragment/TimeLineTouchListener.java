/*
 * Shows the detail activity's top layout on a downward swipe when getScrollTop is at least 0, and
 * hides it on any other lift. The fragment's scale field holds the y where the touch began.
 */
package com.zennoza.teacher.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TimeLineTouchListener implements View.OnTouchListener {
    final TimeLineFragment fragment;

    TimeLineTouchListener(TimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.scale = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // After a lift or cancel, scale stays -1 until the next ACTION_DOWN, so a lift
                // with no preceding down is compared against -1.
                if (event.getY() > fragment.scale) {
                    if (fragment.getScrollTop() >= 0) {
                        fragment.detailActivity.showTopLayout();
                    }
                } else {
                    fragment.detailActivity.hideTopLayout();
                }
                fragment.scale = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.scale = -1;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
