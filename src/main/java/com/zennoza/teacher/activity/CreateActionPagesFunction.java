/*
 * Turns the parsed pages into editor state. The list becomes savedPages, pages gets the result of
 * copyPages, page views are built from pages, and the first view becomes the current one. The view
 * list is returned for the next stage.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.view.ActivityView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;

final class CreateActionPagesFunction implements Function {

    final CreateActionActivity activity;

    CreateActionPagesFunction(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object apply(@NonNull Object obj) {
        ArrayList list = (ArrayList) obj;
		// Set before copyPages and createPageViews, which run after it.
		activity.savedPages = list;
		activity.pages = activity.copyPages();
		activity.activityViews = CreateActionActivity.createPageViews(activity, activity.pages);
		activity.activityView = (ActivityView) activity.activityViews.get(0);
        return activity.activityViews;
    }
}
