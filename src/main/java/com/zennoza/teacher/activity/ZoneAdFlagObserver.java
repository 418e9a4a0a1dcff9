/*
 * Reads the ad share mode from a response. The JSON "flag" value in the body becomes the
 * activity's shareMode, or -1 when that key is absent or not a number.
 */
package com.zennoza.teacher.activity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class ZoneAdFlagObserver implements Observer<okhttp3.ResponseBody> {
    final ZoneAdActivity activity;

    ZoneAdFlagObserver(ZoneAdActivity zoneadactivity) {
        super();
        activity = zoneadactivity;
    }

    public final void onComplete() {
    }

    public final void onError(Throwable throwable) {
    }

    public final void onNext(okhttp3.ResponseBody responsebody) {
        try {
            String s = responsebody.string();
            JSONObject jsonobject = new JSONObject(s);
            activity.shareMode = jsonobject.optInt("flag", -1);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void onSubscribe(Disposable disposable) {
        // The subscription joins the activity's disposables so the activity can dispose it along
        // with the others.
        activity.disposables.add(disposable);
    }
}
