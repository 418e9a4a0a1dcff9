/*
 * Dismiss listener for a MainActivity popup window. Its onDismiss runs no code, so dismissing
 * changes no state.
 */
package com.zennoza.teacher.activity;

import android.widget.PopupWindow;

final class MainPopupEmptyDismissListener implements PopupWindow.OnDismissListener {

        final MainActivity activity;

        MainPopupEmptyDismissListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onDismiss() {
        }
    }
