/*
 * Opens a full-screen viewer over every image held by the add-homework screen's topic adapter,
 * starting at the clicked image.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

final class AddHomeworkImageClickListener implements android.view.View.OnClickListener
{
    final AddHomeworkActivity activity;

    AddHomeworkImageClickListener(AddHomeworkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        ArrayList arraylist = new ArrayList();
        for (AddImageAdapter.ImageItem item : activity.topicAdapter.getItems())
        {
            // Each path joins the app's external cache directory with the file name taken from the
            // item's URI, so the viewer reads a cached copy by name rather than the URI itself.
            arraylist.add((new StringBuilder()).append(activity.getExternalCacheDir()).append(File.separator).append(FileUtils.getFileName(item.getUri())).toString());
        }
        // The start index comes from the clicked view's R.id.tag_positon tag, so the view must
        // carry an Integer position there.
        ViewBigImageActivity.startLocalImages(activity, arraylist, ((Integer)view.getTag(R.id.tag_positon)).intValue());
    }
}
