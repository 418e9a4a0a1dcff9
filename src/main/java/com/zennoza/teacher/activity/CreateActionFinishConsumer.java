/*
 * Consumer that hides the loading view and closes the activity, ignoring whatever value it
 * receives.
 */
package com.zennoza.teacher.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class CreateActionFinishConsumer implements Consumer {

    final CreateActionActivity activity;

    CreateActionFinishConsumer(CreateActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Object obj) {
        activity.showLoading(false);
        activity.finish();
    }
}
