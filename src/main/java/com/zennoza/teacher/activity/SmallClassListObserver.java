/*
 * Consumes paged class lists for CompleteSmallClassListActivity. onNext adds each batch,
 * onComplete hides loading and redraws, and onError shows a generic toast. Each subscription is
 * stored in the activity's disposables.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.EventInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

final class SmallClassListObserver implements Observer {
  final CompleteSmallClassListActivity activity;

  SmallClassListObserver(CompleteSmallClassListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onComplete() {
    activity.showLoading(false);
    activity.adapter.notifyDataSetChanged();
  }

  @Override
  public final void onError(Throwable e) {
    activity.showLoading(false);
    activity.showToast(activity.getString(R.string.something_wrong));
  }

  @Override
  public final void onNext(Object o) {
    List<ClassInfo> list = (List<ClassInfo>) o;
    // Page 1 replaces the list instead of adding to it. page is incremented after every batch, so
    // the next load asks for the following page. An empty combined list posts event 1008.
    if (activity.page == 1) {
      activity.classes.clear();
    }
    activity.classes.addAll(list);
    if (activity.classes.isEmpty()) {
      EventBus.getDefault().post(new EventInfo(1008));
    }
    activity.page++;
  }

  @Override
  public final void onSubscribe(Disposable d) {
    activity.disposables.add(d);
  }
}
