/*
 * Collects corrected submissions from one group handed out by GroupedCheckingObserver, appending a
 * count row and the record itself to the fragment's lists, then refreshes checkedAdapter when the
 * group completes.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.zennoza.teacher.adapter.HomeworkSubmitCheckedAdapter;
import com.zennoza.teacher.common.HomeworkCheckingInfo;
import com.zennoza.teacher.common.StudentBean;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

final class CheckedInfoObserver implements Observer {
    final GroupedCheckingObserver parent;

    CheckedInfoObserver(GroupedCheckingObserver parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void onComplete() {
        this.parent.fragment.checkedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        this.parent.fragment.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object o) {
        HomeworkCheckingInfo info = (HomeworkCheckingInfo) o;
        HomeworkSubmitCheckedAdapter.CountInfo countInfo = new HomeworkSubmitCheckedAdapter.CountInfo();
        if (this.parent.fragment.homeworkInfo != null && this.parent.fragment.homeworkInfo.topicInfo != null && this.parent.fragment.homeworkInfo.topicInfo.size() > 0) {
            // Integer percent of topics answered right: 7 right of 9 topics gives 700 / 9 = 77.
            // Without homework info or topics the rate is left unset, which also avoids dividing
            // by zero.
            countInfo.correctRate = info.getRightNum() * 100 / this.parent.fragment.homeworkInfo.topicInfo.size();
        }

        StudentBean pupilInfo = info.getPupilInfo();
        String content;
        // The label prefers the pupil's name, falls back to the username when the name is empty,
        // and is empty without pupil info.
        if (pupilInfo != null) {
            if (!TextUtils.isEmpty(pupilInfo.getPupilName())) {
                content = pupilInfo.getPupilName();
            } else {
                content = pupilInfo.getPupilUsername();
            }
        } else {
            content = "";
        }

        countInfo.content = content;
        // countInfos and checkedList grow together, so the same index in each describes the same
        // submission.
        this.parent.fragment.countInfos.add(countInfo);
        this.parent.fragment.checkedList.add(info);
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }

}
