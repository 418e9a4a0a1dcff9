/*
 * Confirms deletion of the selected point on the current page view. Text points (type 1) are
 * removed and the page refreshed unconditionally. Image points (type 2) refresh only when the view
 * reports the removal succeeded, and their uploaded-URL entry is dropped as well. Other types do
 * nothing.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.log.AppLogger;

import java.util.ArrayList;

final class CreateActionConfirmListener implements DialogInterface.OnClickListener {

    final CreateActionActivity activity;

    CreateActionConfirmListener(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.selectedPoint.type == 1) {
            activity.activityView.removeSelectedPoint();
            CreateActionActivity.refreshPage(activity);
        } else if (activity.selectedPoint.type == 2) {
            String imageFile = CreateActionActivity.imageNameOf(activity.selectedPoint);
            if (activity.activityView.removeSelectedPoint()) {
                if (activity.imageUrlMap.containsKey(imageFile)) {
                    activity.imageUrlMap.remove(imageFile);
                }
                CreateActionActivity.refreshPage(activity);
            }
            // Logs the size of the first page, whichever page was edited.
            AppLogger.debug((new StringBuilder("----------coordinateList.size() = ")).append
                (((ArrayList)activity.pages.get(0)).size()).toString());
        }
    }
}
