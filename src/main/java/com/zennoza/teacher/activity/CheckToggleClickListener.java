/*
 * Flips the checked state of the clicked view on each click and logs the state it had before the
 * change.
 */
package com.zennoza.teacher.activity;

import android.view.View;
import android.widget.CheckedTextView;

import com.zennoza.teacher.log.AppLogger;

final class CheckToggleClickListener
    implements android.view.View.OnClickListener
{
    final CreatePulicClassActivity activity;

    CheckToggleClickListener(CreatePulicClassActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The listener must be attached to a CheckedTextView, or this cast throws; an unchecked
        // view becomes checked and a checked one becomes unchecked.
        CheckedTextView checkview = (CheckedTextView)view;
        AppLogger.debug((new StringBuilder("checkView.isChecked=")).append(checkview.isChecked()).toString());
        boolean flag;
        if (!checkview.isChecked())
        {
            flag = true;
        } else
        {
            flag = false;
        }
        checkview.setChecked(flag);
    }
}
