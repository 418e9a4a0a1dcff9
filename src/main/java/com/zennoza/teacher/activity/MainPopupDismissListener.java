/*
 * Calls the static MainActivity.logEnabled with true each time the popup window this listener is
 * set on is dismissed.
 */
package com.zennoza.teacher.activity;

import android.widget.PopupWindow;

final class MainPopupDismissListener implements PopupWindow.OnDismissListener {

        final MainActivity activity;

        MainPopupDismissListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onDismiss() {
            MainActivity.logEnabled(true);
        }
    }
