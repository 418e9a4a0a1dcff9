/*
 * Closes the shop screen when the view this listener is attached to is clicked, by finishing the
 * activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class SubClassShopFinishListener implements View.OnClickListener {
    final SubClassShopActivity activity;

    SubClassShopFinishListener(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
