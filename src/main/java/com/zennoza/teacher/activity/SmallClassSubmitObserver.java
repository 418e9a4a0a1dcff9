/*
 * Tracks a class submission for CompleteSmallClassListActivity. onNext reads the response flag
 * into the activity's requesting field, and onComplete acts on it. On success it opens the success
 * screen in delegate mode, posts event 1009, rewinds paging and reloads the classes; otherwise it
 * shows a generic error toast.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

final class SmallClassSubmitObserver implements Observer {
  final CompleteSmallClassListActivity activity;

  SmallClassSubmitObserver(CompleteSmallClassListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete() {
    activity.showLoading(false);
    if (activity.requesting) {
      if (activity.delegateMode) {
        CompleteSmallClassSuccessActivity.start(activity);
      }
      EventBus.getDefault().post(new EventInfo(1009));
      CompleteSmallClassListActivity.resetPage(activity);
      activity.loadClasses();
    } else {
      activity.showToast(activity.getString(R.string.something_wrong));
    }
  }

  @Override
  public final void onError(Throwable e) {
    e.printStackTrace();
    activity.showLoading(false);
    activity.showToast(activity.getString(R.string.something_wrong));
  }

  @Override
  public final void onNext(Object o) {
    okhttp3.ResponseBody body = (okhttp3.ResponseBody) o;
    String result = null;
    try {
      result = body.string();
      if (!TextUtils.isEmpty(result)) {
        JSONObject resObj = new JSONObject(result);
        int flag = resObj.optInt("flag", -1);
        // Only flag 0 sets requesting to true; an empty body or a parse error leaves the previous
        // value, which onComplete then reads.
        activity.requesting = flag == 0;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void onSubscribe(Disposable d) {
    activity.disposables.add(d);
  }
}
