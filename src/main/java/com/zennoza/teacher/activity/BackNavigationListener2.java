/*
 * Click listener that closes its SmallClassDetailActivity by calling finish, whatever view was
 * clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class BackNavigationListener2 implements View.OnClickListener {
    final SmallClassDetailActivity activity;
    BackNavigationListener2(SmallClassDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {activity.finish();}
}
