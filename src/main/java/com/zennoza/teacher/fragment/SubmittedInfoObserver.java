/*
 * Collects not-yet-corrected submissions from one group handed out by GroupedCheckingObserver into
 * the fragment's uncheckedList, and refreshes uncheckedAdapter once the group completes. Errors
 * are left to BaseObserver.
 */
package com.zennoza.teacher.fragment;

import com.zennoza.teacher.api.BaseObserver;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.annotations.NonNull;

final class SubmittedInfoObserver extends BaseObserver {
    final GroupedCheckingObserver parent;

    SubmittedInfoObserver(GroupedCheckingObserver parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onComplete() {
        // BaseObserver's handling runs first in both overrides, before the fragment's list or
        // adapter is touched.
        super.onComplete();
        StringBuilder message = new StringBuilder();
        message.append("HomeworkSubmitedFragment--onComplete-size=");
        message.append(this.parent.fragment.uncheckedList.size());
        AppLogger.debug(message.toString());
        this.parent.fragment.uncheckedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onNext(@NonNull Object o) {
        HomeworkCheckingInfo info = (HomeworkCheckingInfo) o;
        super.onNext(info);
        StringBuilder message = new StringBuilder();
        message.append("HomeworkSubmitedFragment--onNext-getPupilId=");
        message.append(info.getPupilId());
        AppLogger.debug(message.toString());
        // Items are only appended, so the list keeps whatever it held before this group started.
        this.parent.fragment.uncheckedList.add(info);
    }

}
