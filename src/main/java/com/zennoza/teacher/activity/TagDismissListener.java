/*
 * Dialog button handler for the tag screen that only dismisses the dialog and leaves the tags as
 * they are.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class TagDismissListener implements DialogInterface.OnClickListener {
    final TagActivity activity;

    TagDismissListener(TagActivity tagActivity) {
        this.activity = tagActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
