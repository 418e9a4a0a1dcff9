/*
 * Dialog click listener with an empty onClick: choosing this button runs no BasicUserInfoActivity
 * code.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class BasicUserInfoNoOpListener implements DialogInterface.OnClickListener
{
    final BasicUserInfoActivity activity;

    BasicUserInfoNoOpListener(BasicUserInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
