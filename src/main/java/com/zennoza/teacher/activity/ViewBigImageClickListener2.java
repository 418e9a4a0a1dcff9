/*
 * Opens the full-screen local image viewer for the answer images of AddPracticesActivity. Each
 * adapter item's URI is mapped to a file of the same name in the app's external cache directory.
 * The viewer starts at the position stored in the clicked view's tag_positon tag.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

final class ViewBigImageClickListener2 implements View.OnClickListener {
    final AddPracticesActivity activity;

    ViewBigImageClickListener2(AddPracticesActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        ArrayList paths = new ArrayList();
        Iterator<AddImageAdapter.ImageItem> iterator = activity.answerAdapter.getItems().iterator();
        while(iterator.hasNext()) {
            paths.add(activity.getExternalCacheDir() + File.separator + FileUtils.getFileName(iterator.next().getUri()));
        }

        // The tag must hold an Integer. It indexes the paths list, which keeps the adapter's item
        // order.
        ViewBigImageActivity.startLocalImages(activity, paths, ((Integer)v.getTag(R.id.tag_positon)).intValue());
    }
}
