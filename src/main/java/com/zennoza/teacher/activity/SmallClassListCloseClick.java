/*
 * Finishes the class list activity when the view this listener is attached to is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassListCloseClick implements View.OnClickListener {
    final SmallClassListActivity activity;

    SmallClassListCloseClick(SmallClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
