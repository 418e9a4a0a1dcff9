/*
 * Observer for the class-list stream of SmallClassAssignClassListActivity. onSubscribe adds the
 * subscription to the activity's disposables, onNext stores the emitted list and copies each class
 * name into classNames, and onComplete refreshes classAdapter and hides loading. onError logs and
 * hides loading without refreshing the adapter.
 */
package com.zennoza.teacher.activity;

import com.zennoza.teacher.common.ClassInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class ClassListObserver
    implements Observer
{
    final SmallClassAssignClassListActivity activity;

    ClassListObserver(SmallClassAssignClassListActivity model)
    {
        activity = model;
    }

    @Override
    public final void onComplete()
    {
        activity.classAdapter.notifyDataSetChanged();
        activity.showLoading(false);
    }

    @Override
    public final void onError(Throwable throwable)
    {
        throwable.printStackTrace();
        activity.showLoading(false);
    }

    @Override
    public final void onNext(Object obj)
    {
        List list = (List)obj;
        activity.classes = list;
        for (ClassInfo info : (List<ClassInfo>)list)
        {
            // Names are appended, not replaced, so names from an earlier emission stay in
            // classNames.
            activity.classNames.add(info.className);
        }
    }

    @Override
    public final void onSubscribe(Disposable d)
    {
        activity.disposables.add(d);
    }
}
