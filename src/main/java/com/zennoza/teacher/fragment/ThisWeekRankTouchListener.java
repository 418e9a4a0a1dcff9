/*
 * Detects vertical swipes on the rank view to show or hide the detail activity's top layout,
 * keeping the starting y in the fragment's barScale, where -1 means no gesture is in progress. A
 * lift lower on screen than the start shows the layout only when getScrollTop is at least 0, and
 * any other lift hides it.
 */
package com.zennoza.teacher.fragment;

import android.view.MotionEvent;
import android.view.View;

final class ThisWeekRankTouchListener implements View.OnTouchListener {
    final ThisWeekKnowledgeRankFragment fragment;

    ThisWeekRankTouchListener(ThisWeekKnowledgeRankFragment fragment) {
        this.fragment = fragment;
        fragment.barScale = -1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.barScale = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no ACTION_DOWN was seen, the first move supplies the starting point.
                if (fragment.barScale == -1) {
                    fragment.barScale = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getY() > fragment.barScale) {
                    if (fragment.getScrollTop() >= 0) {
                        fragment.detailActivity.showTopLayout();
                    }
                } else {
                    fragment.detailActivity.hideTopLayout();
                }
                fragment.barScale = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                fragment.barScale = -1;
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed for the view's own handling.
        return false;
    }
}
