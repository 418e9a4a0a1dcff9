/*
 * Fills the pay form's date and time from server tags. Tags whose subject type is DateTag go to
 * the date and all others go to the time, and the last tag of each kind wins. With an empty tag
 * list or an error, manualDateTime is set and the time section is hidden.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;
import android.view.View;

import com.zennoza.teacher.common.SmallClassTimeTagInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SmallClassTimeTagObserver implements Observer {
	final SmallClassPayInputActivity activity;

    SmallClassTimeTagObserver(SmallClassPayInputActivity activity) {
		this.activity = activity;
    }

	@Override
	public void onComplete() {}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
		// This leaves the same state as an empty tag list: manualDateTime is true and the time
		// layout is hidden.
		this.activity.manualDateTime = true;
		this.activity.mTimeLayout.setVisibility(View.GONE);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNext(Object value) {
		List<SmallClassTimeTagInfo> tagList = (List<SmallClassTimeTagInfo>) value;
		String existedDate = this.activity.mTvDate.getText().toString();
		String existedTime = this.activity.mTvTime.getText().toString();
		// Tags apply only when both fields are still empty, so text already shown is never
		// overwritten.
		if (TextUtils.isEmpty(existedDate) && TextUtils.isEmpty(existedTime)) {
			this.activity.manualDateTime = tagList.isEmpty();
			this.activity.mTimeLayout.setVisibility(this.activity.manualDateTime ? View.GONE : View.VISIBLE);
			if (!this.activity.manualDateTime) {
				// Capacity size/2+1 is only a sizing hint. For example, 5 tags give room for 3 in
				// each list, and a list still grows if one kind has more.
				List<SmallClassTimeTagInfo> dateList = new ArrayList<SmallClassTimeTagInfo>(tagList.size()/2+1);
				List<SmallClassTimeTagInfo> timeList = new ArrayList<SmallClassTimeTagInfo>(tagList.size()/2+1);
				Iterator iterator = tagList.iterator();
				while (iterator.hasNext()) {
					SmallClassTimeTagInfo tag = (SmallClassTimeTagInfo) iterator.next();
					if ("DateTag".equals(tag.getSubjectType())) {
						dateList.add(tag);
					} else {
						timeList.add(tag);
					}
				}
				if (!dateList.isEmpty()) {
					// The last date tag wins; for example, date tags A then B leave date set to
					// B's topic tag.
					this.activity.date = dateList.get(dateList.size()-1).getTopicTag();
					this.activity.mTvDate.setText(this.activity.date);
				}
				if (!timeList.isEmpty()) {
					this.activity.time = timeList.get(timeList.size()-1).getTopicTag();
					this.activity.mTvTime.setText(this.activity.time);
				}
			}
		}
	}

	@Override
	public void onSubscribe(Disposable d) {
		this.activity.disposables.add(d);
	}
}
