/*
 * Handles the result of a description update. It holds the description text that was sent, writes
 * it into the activity's course on success and broadcasts it as an event.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

final class SmallClassManageDetailUpdateObserver implements Observer {
	final SmallClassManageDetailActivity activity;
	/**
	 * The text sent in the update request. It is copied into the local course only after the
	 * server reports success.
	 */
	final String description;
	
	SmallClassManageDetailUpdateObserver(SmallClassManageDetailActivity activity, String description) {
		this.activity = activity;
		this.description = description;
	}

	@Override
	public void onComplete() {
		this.activity.showLoading(false);
	}

	@Override
	public void onError(Throwable e) {
		this.activity.showLoading(false);
		this.activity.showToast(this.activity.getString(R.string.something_wrong));
	}

	@Override
	public void onNext(Object value) {
		int flag = (((Integer) value).intValue());
		// Only flag 0 updates the local course and posts the new text as an event. Other flags
		// and onError show an error toast.
		if (flag == 0) {
			this.activity.showToast("更新成功");
			this.activity.course.description = this.description;
			// Posted on the default EventBus with code 1000, so any subscriber for EventInfo
			// receives the new text.
			org.greenrobot.eventbus.EventBus.getDefault().post(new EventInfo(1000, this.description));
		} else {
			this.activity.showToast(this.activity.getString(R.string.something_wrong));
		}
	}

	@Override
	public void onSubscribe(Disposable d) {
		// Added to the activity's collection rather than a single field, so several update
		// requests can be held at once.
		this.activity.disposables.add(d);
	}

}
