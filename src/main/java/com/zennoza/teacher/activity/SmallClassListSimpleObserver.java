/*
 * Shows class names in a simple list. onNext stores the emitted ClassInfo list on the activity,
 * and onComplete builds an ArrayAdapter of the names for the activity's ListView. Errors change
 * nothing on screen.
 */
package com.zennoza.teacher.activity;

import android.widget.ArrayAdapter;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SmallClassListSimpleObserver implements Observer {
    final SmallClassListSimpleActivity activity;

    SmallClassListSimpleObserver(SmallClassListSimpleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        // If classes is still null, for example because nothing was emitted, no adapter is set.
        if (this.activity.classes != null) {
            // Names keep the order of classes, so list row i shows classes.get(i).className.
            ArrayList<String> classNames = new ArrayList<String>(this.activity.classes.size());
            Iterator iterator = this.activity.classes.iterator();
            while (iterator.hasNext()) {
            	ClassInfo classInfo = (ClassInfo) iterator.next();
                classNames.add(classInfo.className);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.activity, R.layout.item_small_class_list_simple, classNames);
            this.activity.mListview.setAdapter(adapter);
        }
    }

	@Override
	public void onError(Throwable e) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onNext(Object o) {
		List<ClassInfo> classes = (List<ClassInfo>) o;
		this.activity.classes = classes;
	}

	@Override
	public void onSubscribe(Disposable d) {
		// Keeps the subscription on the activity's disposable field.
		this.activity.disposable = d;
	}
}
