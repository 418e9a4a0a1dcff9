/*
 * Reads the flag field of a JSON response into the activity's classStatus. Its subscription is
 * added to the activity's disposables, so it is disposed together with the others.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class SubClassShopObserver implements Observer {
    final SubClassShopActivity activity;

    SubClassShopObserver(SubClassShopActivity subClassShopActivity) {
        this.activity = subClassShopActivity;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.activity.disposables.add(disposable);
    }

    @Override
    public final void onNext(Object obj) {
        okhttp3.ResponseBody body = (okhttp3.ResponseBody) obj;
        try {
            // flag defaults to -1 when it is absent; if reading or parsing fails, the exception is
            // printed and classStatus keeps its previous value.
            this.activity.classStatus = new JSONObject(body.string()).optInt("flag", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onComplete() {
    }
}
