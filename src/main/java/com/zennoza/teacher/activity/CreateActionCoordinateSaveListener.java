/*
 * Dialog listener that resets the current page: it drops the page's images, stores copyPage's list
 * for that index in pages, and gives the same list to the page's view.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.view.ActivityView;

import java.util.ArrayList;

final class CreateActionCoordinateSaveListener implements DialogInterface.OnClickListener {

    final CreateActionActivity activity;

    CreateActionCoordinateSaveListener(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int curPageIndex = activity.viewPager.getCurrentItem();
        CreateActionActivity.removePageImages(activity, curPageIndex);
        ArrayList<CoordinatePoint> list = activity.copyPage(curPageIndex);
        activity.pages.set(curPageIndex, list);
        ((ActivityView) activity.activityViews.get(curPageIndex)).resetPoints(list);
    }
}
