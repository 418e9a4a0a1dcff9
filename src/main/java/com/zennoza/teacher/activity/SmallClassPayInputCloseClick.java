/*
 * Finishes the pay input activity when the view this listener is attached to is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassPayInputCloseClick implements View.OnClickListener {
    final SmallClassPayInputActivity activity;

    SmallClassPayInputCloseClick(SmallClassPayInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
