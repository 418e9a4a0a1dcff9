/*
 * Second step of ApiRepository.checkFlag: flatMap passes in FlagParser's Integer, which is wrapped
 * in a FlagEmitter-backed Observable that yields one Boolean.
 */
package com.zennoza.teacher.api;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

final class FlagToObservable implements Function {

    final ApiRepository repository;

    FlagToObservable(ApiRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(@NonNull Object o) {
        Integer flag = (Integer) o;
        return Observable.create(new FlagEmitter(this, flag));
    }
}
