/*
 * A long press on the preview opens the activity's bottom menu through the static showBottomMenu
 * helper, unless the menu is already shown. Returning true consumes the press, so no click follows
 * it.
 */
package com.zennoza.teacher.activity;

import android.view.View;

final class LargeImagePreviewLongClickListener implements View.OnLongClickListener {
    final LargeImagePreviewActivity activity;

    LargeImagePreviewLongClickListener(LargeImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!this.activity.bottomMenu.isShown()) {
            LargeImagePreviewActivity.showBottomMenu(this.activity);
        }
        return true;
    }
}
