/*
 * Turns an incoming List into an Observable that emits its elements one at a time, in list order,
 * and then completes.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

final class IterableMapper implements Function {

    IterableMapper(HomeworkSubmitedFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final HomeworkSubmitedFragment fragment;

    @Override
    public final Object apply(@NonNull Object o) {
        return Observable.fromIterable((List) o);
    }
}
