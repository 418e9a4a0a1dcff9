/*
 * Emits a single Boolean, true only when the wrapped flag is 0, then completes; FlagToObservable
 * creates one for each parsed flag.
 */
package com.zennoza.teacher.api;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

final class FlagEmitter implements ObservableOnSubscribe<Boolean> {

    final FlagToObservable mapper;
    final Integer flag;

    FlagEmitter(FlagToObservable mapper, Integer flag) {
        this.mapper = mapper;
        this.flag = flag;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) {
        // A -1 from a failed parse gives false.
        emitter.onNext(flag == 0);
        emitter.onComplete();
    }
}
