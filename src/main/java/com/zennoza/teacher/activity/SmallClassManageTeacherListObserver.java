/*
 * Receives the teacher list for the manage-teacher screen. It keeps a sorted copy for display and
 * a copy of the same items in server order, and it refreshes the adapter when the stream
 * completes.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.List;

final class SmallClassManageTeacherListObserver implements Observer {
    final SmallClassManageTeacherListActivity activity;

    SmallClassManageTeacherListObserver(SmallClassManageTeacherListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    	this.activity.showLoading(false);
        // The list was changed in place, so the adapter has to be told its data changed.
        this.activity.adapter.notifyDataSetChanged();
    }

	@Override
	public void onError(Throwable e) {
		this.activity.showLoading(false);
		this.activity.showToast(this.activity.getString(R.string.something_wrong));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNext(Object value) {
		List teachers = (List) value;
		this.activity.teacherList.clear();
		this.activity.teacherList.addAll(teachers);
		// Only teacherList is sorted with TeacherInfoComparator; originalTeacherList keeps the
		// emitted order.
		Collections.sort(this.activity.teacherList, this.activity.new TeacherInfoComparator());
		this.activity.originalTeacherList.clear();
		this.activity.originalTeacherList.addAll(teachers);
	}

	@Override
	public void onSubscribe(Disposable d) {
		this.activity.disposable = d;
	}
}
