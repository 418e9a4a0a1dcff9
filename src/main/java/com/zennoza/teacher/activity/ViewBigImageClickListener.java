/*
 * Opens the full-size image viewer for the images in AddPracticesActivity's topicAdapter, starting
 * at the clicked view's position.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddImageAdapter;
import com.zennoza.teacher.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

final class ViewBigImageClickListener implements View.OnClickListener {

    final AddPracticesActivity activity;

    ViewBigImageClickListener(AddPracticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList<String> images = new ArrayList<>();
        for (AddImageAdapter.ImageItem item : activity.topicAdapter.getItems()){
            // Each path is rebuilt as the external cache directory plus the file name taken from
            // the item's uri, so the viewer receives cache paths rather than the items' uris.
            images.add(activity.getExternalCacheDir() + File.separator + FileUtils.getFileName(item.getUri()));
        }
        // The start index is read from the view tag R.id.tag_positon; the tag must be a non-null
        // Integer, or the cast or unboxing throws.
        ViewBigImageActivity.startLocalImages(activity,images, (Integer) view.getTag(R.id.tag_positon));
    }
}
