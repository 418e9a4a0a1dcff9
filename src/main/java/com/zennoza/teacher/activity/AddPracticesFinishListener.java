/*
 * Closes the add-practices screen when the view this listener is attached to is clicked, by
 * finishing the held activity.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class AddPracticesFinishListener implements View.OnClickListener {
    final AddPracticesActivity activity;

    AddPracticesFinishListener(AddPracticesActivity addPracticesActivity) {
        this.activity = addPracticesActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
