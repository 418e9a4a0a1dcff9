/*
 * Finishes the help activity when the view this listener is attached to is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassHelpCloseClick implements View.OnClickListener {
    final SmallClassHelpActivity activity;

    SmallClassHelpCloseClick(SmallClassHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
