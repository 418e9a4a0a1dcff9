package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * After a removal, updates the list and returns the remaining teachers to the caller.
 */
final class CooperateTeacherRemoveSuccessConsumer implements Consumer {

    final CooperateTeacherListActivity activity;

    CooperateTeacherRemoveSuccessConsumer(CooperateTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        activity.showLoading(false);
        activity.showToast("\u79FB\u9664\u6210\u529F");
        // Removes the selected teacher by equality, before the adapter refresh and the result are
        // built.
        activity.teacherList.remove(activity.selectedTeacher);
        activity.adapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra("android.intent.extra.SUBJECT", activity.teacherList);
        // RESULT_OK is set on every removal, so the caller gets the current
        // list even if the user backs out later.
        activity.setResult(Activity.RESULT_OK, intent);
        if (activity.teacherList.isEmpty()) {
            // Closes the screen once no teachers remain.
            activity.finish();
        }
    }
}
