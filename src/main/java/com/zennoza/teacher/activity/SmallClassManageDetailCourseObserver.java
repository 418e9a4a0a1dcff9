/*
 * Receives the parsed course for the manage-detail screen. It copies the class and goods ids from
 * the course the screen was opened with, then either displays the course or closes the screen with
 * an error.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.SmallCourse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class SmallClassManageDetailCourseObserver implements Observer {
    final SmallClassManageDetailActivity activity;

    SmallClassManageDetailCourseObserver(SmallClassManageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    	this.activity.showLoading(false);
    }

	@Override
	public void onError(Throwable e) {
		this.activity.showLoading(false);
	}

	@Override
	public void onNext(Object course) {
		SmallCourse sc = (SmallCourse) course;
		this.activity.course = sc;
		// The ids are copied from initialCourse, so even a course the parser built empty still
		// carries them.
		this.activity.course.setClassId(this.activity.initialCourse.getClassId());
		this.activity.course.setGoodsId(this.activity.initialCourse.getGoodsId());
		// A course without an ip leads to an error toast, hidden loading and a finished screen. A
		// course built empty by the parser takes this path too if it has no ip.
		if (!TextUtils.isEmpty(sc.getIp())) {
			SmallClassManageDetailActivity.showCourse(this.activity, this.activity.course);
		} else {
			this.activity.showToast(this.activity.getString(R.string.something_wrong));
			this.activity.showLoading(false);
			this.activity.finish();
		}
	}

	@Override
	public void onSubscribe(Disposable d) {
		this.activity.loadDisposable = d;
	}
}
