/*
 * Dialog listener that deletes the current page from savedPages, pages, the dot row and the page
 * views at one index, keeping them aligned. A template with only one page is refused with a toast.
 */
package com.zennoza.teacher.activity;

import android.content.DialogInterface;

final class CreateActionDeletePageListener implements DialogInterface.OnClickListener {

    final CreateActionActivity activity;

    CreateActionDeletePageListener(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity.activityViews.size() == 1) {
            activity.showToast("\u6D3B\u52A8\u6A21\u7248\u9700\u81F3\u5C11\u4FDD\u7559\u4E00\u9875");
            return;
        }
        int curPageIndex = activity.viewPager.getCurrentItem();
        CreateActionActivity.removePageImages(activity, curPageIndex);
        activity.savedPages.remove(curPageIndex);
        activity.pages.remove(curPageIndex);
        int pageIndexAfterRemove;
        // Deleting the first page moves to index 1, the page after it; otherwise the pager moves
        // back one, so with three pages, deleting index 2 lands on index 1.
        if (curPageIndex == 0) {
            pageIndexAfterRemove = 1;
        } else {
            pageIndexAfterRemove = curPageIndex - 1;
        }

        // The switch happens before the view list shrinks, so index 1 still names the page that
        // follows the deleted one.
        activity.viewPager.setCurrentItem(pageIndexAfterRemove, true);
        activity.llDotContainer.removeViewAt(curPageIndex);
        activity.activityViews.remove(curPageIndex);
        activity.viewPager.getAdapter().notifyDataSetChanged();
    }
}
