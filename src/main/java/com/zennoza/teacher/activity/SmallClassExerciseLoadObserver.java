/*
 * Receives the parsed exercise list and stores it in the activity's shared exerciseList. On
 * completion it hides the loading indicator and hands that list to the adapter, and the
 * subscription is saved on the activity.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

final class SmallClassExerciseLoadObserver implements Observer {
    final SmallClassExerciseFinishedActivity activity;

    SmallClassExerciseLoadObserver(SmallClassExerciseFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.showLoading(false);
        this.activity.adapter.setExercises(this.activity.exerciseList);
    }

    @Override
    public final void onError(@NonNull Throwable e) {
        // On an error the loading indicator is hidden and the adapter keeps whatever data it had
        // before.
        e.printStackTrace();
        this.activity.showLoading(false);
    }

    @Override
    public final void onNext(@NonNull Object value) {
    	List<com.zennoza.teacher.common.ExerciseInfo> newExList = (List<com.zennoza.teacher.common.ExerciseInfo>) value;
    	// An existing list is cleared and refilled in place, so its identity stays the same; the
    	// emitted list is assigned directly only when no list exists yet.
    	if (this.activity.exerciseList != null) {
    		this.activity.exerciseList.clear();
    		this.activity.exerciseList.addAll(newExList);
    	} else {
    		this.activity.exerciseList = newExList;
    	}
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        this.activity.disposable = disposable;
    }
}
