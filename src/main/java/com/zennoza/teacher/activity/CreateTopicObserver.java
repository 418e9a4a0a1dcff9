/*
 * Observes the create-topic request for TopicDetailActivity and keeps the subscription on the
 * activity. A result with a positive topic id becomes the activity's topic and the views are
 * refreshed. A non-positive id or an error hides loading, shows a generic failure toast and closes
 * the screen.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.CreateTopicInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class CreateTopicObserver implements Observer {
    final TopicDetailActivity activity;

    CreateTopicObserver(TopicDetailActivity activity) {
        this.activity = activity;
    }

    public final void onComplete() {
    }

    public final void onError(Throwable error) {
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.something_wrong));
        activity.finish();
    }

    public final void onNext(Object result) {
        CreateTopicInfo info = ((CreateTopicInfo)result);
        activity.showLoading(false);
        // ParseTopicInfoFunction reads a missing "_Id" as 0, so a zero id here means no usable
        // topic came back.
        if(info.getTopicId() > 0) {
            activity.topic = info;
            // The flag and temporary class id come from the activity, not from the response, so
            // they are copied onto the new topic before refreshing.
            activity.topic.setFlag(activity.topicFlag);
            activity.topic.tempClassId = activity.tempClassId;
            activity.refreshViews();
        }
        else {
            activity.showToast(activity.getString(R.string.something_wrong));
            activity.finish();
        }

    }

    public final void onSubscribe(Disposable disposable) {
        activity.subscription = disposable;
    }
}
