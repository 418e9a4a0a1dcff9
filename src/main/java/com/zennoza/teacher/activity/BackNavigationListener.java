/*
 * Click listener that closes its SmallClassConsultedStuListActivity by calling finish, whatever
 * view was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class BackNavigationListener implements View.OnClickListener {
    final SmallClassConsultedStuListActivity activity;
    BackNavigationListener(SmallClassConsultedStuListActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {activity.finish();}
}
