/*
 * Maps a raw response body to a list of ClassPracticesInfo parsed with fastjson from the JSON
 * object's data array. The result is never null: an empty body, a missing data key or an empty
 * array all give an empty list. A body that is not a JSON object throws JSONException, which
 * RxJava passes on to the subscriber's onError.
 */
package com.zennoza.teacher.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.common.ClassPracticesInfo;
import com.zennoza.teacher.log.AppLogger;

import io.reactivex.functions.Function;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ClassPracticeParser implements Function
{
    final ClassPracticeListFragment fragment;

    ClassPracticeParser(ClassPracticeListFragment classpracticelistfragment)
    {
        fragment = classpracticelistfragment;
    }

    @Override
    public final Object apply(Object obj) throws java.io.IOException, JSONException
    {
        List list = null;
        // ResponseBody.string reads and closes the body, so it can be consumed only once.
        String s = ((okhttp3.ResponseBody)obj).string();
        if(!TextUtils.isEmpty(s))
        {
            JSONArray array = (new JSONObject(s)).optJSONArray("data");
            if(array != null && array.length() > 0)
            {
                AppLogger.debug((new StringBuilder("ClassPracticeListFragment-------jsonArray=")).append(array).toString());
                list = JSON.parseArray(array.toString(), ClassPracticesInfo.class);
            }
        }
        // The fallback empty list lets ClassPracticeListObserver call size and addAll without null
        // checks.
        if(list == null)
            list = new ArrayList();
        return list;
    }
}
