/*
 * Finishes the simple class list activity when the view this listener is attached to is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassListSimpleCloseClick implements View.OnClickListener {
    final SmallClassListSimpleActivity activity;

    SmallClassListSimpleCloseClick(SmallClassListSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
