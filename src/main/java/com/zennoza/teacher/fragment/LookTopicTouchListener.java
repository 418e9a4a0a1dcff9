/*
 * Detects vertical swipes on the topic list to show or hide the activity's top layout. The Y
 * position at ACTION_DOWN is saved in the fragment's touchY and compared at ACTION_UP. Returning
 * false passes the event on to the list, so scrolling still works.
 */
package com.zennoza.teacher.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.zennoza.teacher.log.AppLogger;

final class LookTopicTouchListener implements View.OnTouchListener {
    final LookTopicFragment fragment;

    LookTopicTouchListener(LookTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.fragment.touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltY = event.getY() - this.fragment.touchY;
                AppLogger.debug("--LookTopicFrg-onTouch--deltY=" + deltY);
                // A downward swipe of more than 100 shows the top layout only while the first
                // row's top is at or below 0; an upward swipe of more than 100 hides it. For
                // example, down at 300 and up at 450 gives deltY 150.
                if (event.getY() > this.fragment.touchY) {
                    if (deltY > 100.0f) {
                        View childView = this.fragment.listView.getChildAt(0);
                        int top = childView == null ? 0 : childView.getTop();
                        if (top >= 0) {
                            this.fragment.activity.showTopLayout();
                        }
                    }
                } else if (deltY < -100.0f) {
                    this.fragment.activity.hideTopLayout();
                }
                // touchY goes back to -1 after both ACTION_UP and ACTION_CANCEL.
                this.fragment.touchY = -1.0f;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.fragment.touchY = -1.0f;
                break;
        }
        return false;
    }
}
