/*
 * Click handler that closes the practices rate list screen by finishing its activity, with no
 * result set before finishing.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ClassPracticesRateListBackListener implements View.OnClickListener {
    final ClassPracticesRateListActivity activity;

    ClassPracticesRateListBackListener(ClassPracticesRateListActivity classPracticesRateListActivity) {
        this.activity = classPracticesRateListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
