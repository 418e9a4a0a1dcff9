/*
 * Opens the full-screen preview of the answer images in AddHomeworkActivity. For each adapter item
 * it rebuilds a path under the external cache directory from the file name of the item's Uri, then
 * starts ViewBigImageActivity at the clicked view's position.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

/*package*/ final class ImagePreviewClickListener implements View.OnClickListener {
    final AddHomeworkActivity activity;

    ImagePreviewClickListener(AddHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> urls = new ArrayList<>();
        for (AddImageAdapter.ImageItem item : activity.answerAdapter.getItems()) {
            urls.add(activity.getExternalCacheDir() + File.separator + FileUtils.getFileName(item.getUri()));
        }
        // The view tag under R.id.tag_positon must hold an Integer; any other tag fails the cast
        // or unboxing.
        ViewBigImageActivity.startLocalImages(activity, urls, (int) v.getTag(R.id.tag_positon));
    }
}
