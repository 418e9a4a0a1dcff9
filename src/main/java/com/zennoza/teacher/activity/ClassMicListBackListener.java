/*
 * Click handler that finishes the micro course list activity, closing that screen.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class ClassMicListBackListener implements View.OnClickListener {
    final ClassMicListActivity activity;

    ClassMicListBackListener(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
