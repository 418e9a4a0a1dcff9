/*
 * Reads the flag from a response body into ClassShopFragment.shareType, using -1 when the key is
 * absent. Completion and error do nothing, so a failed request leaves shareType at its previous
 * value.
 */
package com.zennoza.teacher.fragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class ClassShopFlagObserver implements Observer
{
    final ClassShopFragment fragment;

    ClassShopFlagObserver(ClassShopFragment classshopfragment)
    {
        fragment = classshopfragment;
    }

    @Override
    public final void onComplete()
    {
    }

    @Override
    public final void onError(Throwable throwable)
    {
    }

    @Override
    public final void onNext(Object obj)
    {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody)obj;
        try
        {
            String s = response.string();
            // An empty or non-JSON body throws here, and the catch below leaves shareType
            // unchanged.
            JSONObject object = new JSONObject(s);
            fragment.shareType = object.optInt("flag", -1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable)
    {
        fragment.disposables.add(disposable);
    }
}
