/*
 * When the class filter popup closes, the toolbar confirm text is reset to the text_filter string,
 * whatever it showed while the popup was open.
 */
package com.zennoza.teacher.activity;

import android.widget.PopupWindow;

import com.zennoza.teacher.R;

final class HomeworkListFilterDismissListener implements PopupWindow.OnDismissListener
{
    final HomeworkListActivitiy activity;

    HomeworkListFilterDismissListener(HomeworkListActivitiy activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDismiss()
    {
        activity.toolbarConfirm.setText(R.string.text_filter);
    }
}
