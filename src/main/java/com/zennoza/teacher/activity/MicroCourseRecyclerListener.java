/*
 * Debug hook for AddMicroCourseList's RecyclerView. Each time a row's view holder is recycled, it
 * writes the holder and its position to the app log through AppLogger.
 */
package com.zennoza.teacher.activity;

import android.support.v7.widget.RecyclerView;

import com.zennoza.teacher.log.AppLogger;

// Only logs each recycled view holder and its position for debugging.
final class MicroCourseRecyclerListener implements RecyclerView.RecyclerListener {
    final AddMicroCourseList activity;

    MicroCourseRecyclerListener(AddMicroCourseList activity) {
        this.activity = activity;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        AppLogger.debug("AddMicroCourseList--onViewRecycled--viewHolder=" + viewHolder + ",getPosition=" + viewHolder.getPosition());
    }
}
