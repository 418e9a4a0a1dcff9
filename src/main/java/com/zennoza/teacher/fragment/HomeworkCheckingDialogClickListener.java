/*
 * Opens SketchActivity for the option picked in a homework checking dialog, then dismisses the
 * dialog.
 */
package com.zennoza.teacher.fragment;

import android.content.DialogInterface;

import com.zennoza.teacher.activity.SketchActivity;

final class HomeworkCheckingDialogClickListener implements
        android.content.DialogInterface.OnClickListener {

    final HomeworkCheckingFragment fragment;
    final String options[];

    HomeworkCheckingDialogClickListener(HomeworkCheckingFragment homeworkcheckingfragment, String[] items) {
        fragment = homeworkcheckingfragment;
        options = items;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int which) {
        // which indexes options, so the dialog's items must come from the same array in the same
        // order.
        SketchActivity.start(fragment, options[which]);
        dialoginterface.dismiss();
    }
}
