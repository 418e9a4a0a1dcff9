package com.zennoza.teacher.activity;

import android.view.View;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class ClassMicListErrorConsumer implements Consumer {
    final ClassMicListActivity activity;

    ClassMicListErrorConsumer(ClassMicListActivity classMicListActivity) {
        this.activity = classMicListActivity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        Throwable error = (Throwable) obj;
        ClassMicListActivity.finishLoading(this.activity);
        // The empty view replaces the list only when the first page fails with nothing shown, and
        // later-page failures keep the current items.
        if (this.activity.page == 1 && this.activity.microCourses.isEmpty()) {
            this.activity.swipeLayout.setVisibility(View.GONE);
            this.activity.flEmptyData.setVisibility(View.VISIBLE);
        }
        AppLogger.debug("-----getClassMicList error = " + error.getMessage());
    }
}
