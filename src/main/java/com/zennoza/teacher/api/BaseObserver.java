/*
 * Implements an RxJava Observer whose completion, subscription and item callbacks do nothing,
 * while onError prints the stack trace and logs the message at debug level for subclasses to
 * override selectively.
 */
package com.zennoza.teacher.api;

import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class BaseObserver<T> implements Observer<T>
{
    @Override
    public void onComplete()
    {
    }

    @Override
    public void onSubscribe(@NonNull Disposable d)
    {
    }

    @Override
    public void onError(@NonNull Throwable e)
    {
        e.printStackTrace();
        AppLogger.debug("----BaseObserver------e=" + e.getMessage());
    }

    @Override
    public void onNext(@NonNull T t)
    {
    }
}
