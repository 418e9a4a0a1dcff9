/*
 * Observer for the pupil topic list in HomeworkTopicsStatusListActivity. onNext stores each
 * received list in activity.pupilTopicInfos. onComplete hides loading and shows the stored list,
 * so nothing is displayed before completion. onError hides loading and shows a failure toast
 * without touching the stored list.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.HomeworkPupilTopicInfo;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

/*package*/ final class TopicsListObserver implements Observer {
    final HomeworkTopicsStatusListActivity activity;

    TopicsListObserver(HomeworkTopicsStatusListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.showLoading(false);
        activity.showTopics(activity.pupilTopicInfos);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.get_info_failed));
    }

    @Override
    public final void onNext(@NonNull Object o) {
        List<HomeworkPupilTopicInfo> infos = (List<HomeworkPupilTopicInfo>) o;
        activity.pupilTopicInfos = infos;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
    }
}
