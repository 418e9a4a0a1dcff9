/*
 * Dialog listener that shows the clearing dialog and runs a ClearCacheTask on the external cache
 * directory.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import java.io.File;

final class CacheClearClickListener implements DialogInterface.OnClickListener
{
    final BasicUserInfoActivity activity;

    CacheClearClickListener(BasicUserInfoActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        File path = activity.getExternalCacheDir();
        // getExternalCacheDir can return null when external storage is unavailable, and in that
        // case nothing happens.
        if(null != path)
        {
            activity.showClearCacheDialog(true);
            activity.new ClearCacheTask().execute(path);
        }
    }
}
