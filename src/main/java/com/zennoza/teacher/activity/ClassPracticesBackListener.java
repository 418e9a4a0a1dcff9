/*
 * Click handler that finishes the class practices activity, closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ClassPracticesBackListener implements View.OnClickListener {
    final ClassPracticesActivity activity;

    ClassPracticesBackListener(ClassPracticesActivity classPracticesActivity) {
        this.activity = classPracticesActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
