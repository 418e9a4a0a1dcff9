/*
 * Error path paired with the class-creation permission check: shows a generic failure toast and
 * re-enables the add button so the user can try again.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class LoadErrorConsumer implements Consumer<Throwable> {

    private final PublicClassListActivity activity;

    LoadErrorConsumer(PublicClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(@NonNull Throwable throwable) {
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.addButton.setClickable(true);
    }
}
