/*
 * Finishes the order list activity when the view this listener is attached to is clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SmallClassOrderCloseClick implements View.OnClickListener {
    final SmallClassOrderListActivity activity;

    SmallClassOrderCloseClick(SmallClassOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
