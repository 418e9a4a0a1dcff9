/*
 * Loads one homework's details from a response body and then fills the detail screen. onNext
 * parses the body and stores the result in the activity's homeworkInfo; onComplete reads it back
 * to build the header and topic-list adapters, so it relies on onNext having run first. onError
 * only stops loading and shows the data-failed toast.
 */
package com.zennoza.teacher.activity;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.HomeworkDetailHeaderAdapter;
import com.zennoza.teacher.adapter.HomeworkDetailListAdapter;
import com.zennoza.teacher.common.HomeworkInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

import org.json.JSONObject;

final class HomeworkDetailObserver
    implements Observer
{
    final HomeworkDetailActivity activity;

    HomeworkDetailObserver(HomeworkDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onComplete()
    {
        activity.showLoading(false);
        // The header adapter is added to the delegate adapter before the list adapter, and both
        // are built from the homeworkInfo set in onNext.
        activity.headerAdapter = new HomeworkDetailHeaderAdapter(activity, activity.homeworkInfo);
        activity.listAdapter = new HomeworkDetailListAdapter(activity, activity.homeworkInfo.topicInfo);
        // Topic taps in the list go to the activity's topicClickListener.
        activity.listAdapter.setItemClickListener(activity.topicClickListener);
        activity.delegateAdapter.addAdapter(activity.headerAdapter);
        activity.delegateAdapter.addAdapter(activity.listAdapter);
    }

    @Override
    public final void onError(@NonNull Throwable throwable)
    {
        activity.showLoading(false);
        activity.showToast(activity.getString(R.string.get_data_failed));
    }

    @Override
    public final void onNext(@NonNull Object obj)
    {
        ResponseBody responseBody = (ResponseBody)obj;
        try
        {
            // string() consumes the body, so it is read once and the text is reused for logging
            // and parsing.
            String s = responseBody.string();
            AppLogger.debug((new StringBuilder("HomeworkDetailActivity--onNext-----resultBody=")).append(s).toString());
            // Takes the top-level "data" object and maps it onto HomeworkInfo; if "data" is
            // missing, toString on null throws into the catch below.
            JSONObject data = (new JSONObject(s)).optJSONObject("data");
            activity.homeworkInfo = JSON.parseObject(data.toString(), HomeworkInfo.class);
            AppLogger.debug((new StringBuilder("HomeworkDetailActivity--onNext-----homeworkInfo=")).append(activity.homeworkInfo).toString());
        }
        catch (Exception exception)
        {
            // A read or parse failure is logged and toasted but does not stop the stream, and
            // homeworkInfo keeps its earlier value.
            exception.printStackTrace();
            AppLogger.debug((new StringBuilder("HomeworkDetailActivity--onNext-----e=")).append(exception.getMessage()).toString());
            activity.showToast(activity.getString(R.string.get_data_failed));
        }
    }

    /**
     * The disposable is not kept, so this observer has no way to cancel the request.
     */
    @Override
    public final void onSubscribe(@NonNull Disposable disposable)
    {
    }
}
