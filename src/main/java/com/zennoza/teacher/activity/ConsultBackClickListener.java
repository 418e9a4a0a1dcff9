/*
 * Click listener that closes its SmallClassConsultStuListActivity by calling finish, whatever view
 * was clicked.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ConsultBackClickListener implements View.OnClickListener {
    final SmallClassConsultStuListActivity activity;
    ConsultBackClickListener(SmallClassConsultStuListActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {activity.finish();}
}
