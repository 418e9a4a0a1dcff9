/*
 * Observes a permission-check request for AnswerSquareActivity. onSubscribe stores the Disposable.
 * onNext reads the body, sets receiverActive from the JSON flag and builds the views when the flag
 * is 0. onComplete shows a no-permission toast if receiverActive is still false, and onError shows
 * a generic error toast.
 */
package com.zennoza.teacher.activity;

import android.text.TextUtils;

import com.zennoza.teacher.R;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

final class PermissionCheckObserver implements Observer
{
    final AnswerSquareActivity activity;

    PermissionCheckObserver(AnswerSquareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onComplete()
    {
        if (!activity.receiverActive)
        {
            activity.showToast(activity.getString(R.string.text_no_permission));
        }
    }

    @Override
    public final void onError(@NonNull Throwable e)
    {
        e.printStackTrace();
        activity.showToast(activity.getString(R.string.something_wrong));
    }

    @Override
    public final void onNext(@NonNull Object value)
    {
        okhttp3.ResponseBody response = (okhttp3.ResponseBody) value;
        try
        {
            String result = response.string();
            if (!TextUtils.isEmpty(result))
            {
                JSONObject resultJson = new JSONObject(result);
                // A missing flag defaults to -1 and counts as denied. For example, {"flag":0}
                // activates and {"flag":2} does not.
                int code = resultJson.optInt("flag", -1);
                activity.receiverActive = (code == 0);
                if (activity.receiverActive)
                {
                    activity.setupViews();
                }
            }
        }
        catch (Exception e)
        {
            // Read and parse errors are swallowed without touching receiverActive, so onComplete
            // judges by its earlier value.
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d)
    {
        activity.disposable = d;
    }
}
