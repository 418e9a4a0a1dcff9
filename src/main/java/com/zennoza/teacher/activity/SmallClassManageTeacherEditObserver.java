/*
 * Handles the response of a teacher edit request and reads the body directly in onNext. A flag of
 * 0 shows a success toast and closes the screen. Any other flag shows the server's "msg" or a
 * generic error.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.JsonParser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class SmallClassManageTeacherEditObserver implements Observer {
    final SmallClassManageTeacherListActivity activity;

    SmallClassManageTeacherEditObserver(SmallClassManageTeacherListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onComplete() {
		this.activity.showLoading(false);
	}

	@Override
	public void onError(Throwable e) {
		// Network failures reach onError and show the same generic message as a failed flag, then
		// hide the loading indicator.
		this.activity.showToast(this.activity.getString(R.string.something_wrong));
		this.activity.showLoading(false);
	}

	@Override
	public void onNext(Object response) {
		okhttp3.ResponseBody body = (okhttp3.ResponseBody) response;
		// Exceptions from reading or parsing the body are logged and a generic error is shown.
		// With an empty body nothing is shown at all.
		try {
			String json = body.string();
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObject = new JSONObject(json);
				// A missing flag reads as -1 and so takes the failure branch.
				int flag = jsonObject.optInt("flag", -1);
				if (flag == 0) {
					this.activity.showToast("修改成功");
					this.activity.finish();
				} else {
					// An absent msg yields null, which TextUtils.isEmpty treats like an empty
					// string, so the generic message is shown.
					String msg = JsonParser.optStringOrNull(jsonObject, "msg");
					if (!TextUtils.isEmpty(msg)) {
						this.activity.showToast(msg);
					} else {
						this.activity.showToast(this.activity.getString(R.string.something_wrong));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.showToast(this.activity.getString(R.string.something_wrong));
		}
	}

	@Override
	public void onSubscribe(Disposable d) {
	}
}
