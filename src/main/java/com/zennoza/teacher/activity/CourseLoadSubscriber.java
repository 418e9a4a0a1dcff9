/*
 * Observer for SmallCourse values on SmallClassDetailActivity. onSubscribe stores the Disposable
 * on the activity. onNext caches the course and stamps it with the class id of activity.course. It
 * then shows the course, or, when its IP is empty, shows an error toast, hides loading and closes
 * the activity. Errors and completion only hide the loading indicator.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SmallCourse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class CourseLoadSubscriber implements Observer {
    final SmallClassDetailActivity activity;
    CourseLoadSubscriber(SmallClassDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onComplete() {activity.showLoading(false);}
    @Override
    public final void onError(Throwable throwable) {activity.showLoading(false);}
    @Override
    public final void onNext(Object value) {
        SmallCourse smallCourse = (SmallCourse) value;
        activity.cachedCourse = smallCourse;
        activity.cachedCourse.setClassId(activity.course.getClassId());
        if (!TextUtils.isEmpty(smallCourse.getIp())) {
            activity.showCourse(smallCourse);
        } else {
            activity.showToast(activity.getString(R.string.something_wrong));
            activity.showLoading(false);
            activity.finish();
        }
    }
    @Override
    public final void onSubscribe(Disposable d) {activity.disposable = d;}
}
